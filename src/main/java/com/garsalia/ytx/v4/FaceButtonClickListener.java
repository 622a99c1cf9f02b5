package com.garsalia.ytx.v4;

import android.view.View;

import com.garsalia.messaging.R;

final class FaceButtonClickListener implements View.OnClickListener {
    final MsgListActivity activity;

    FaceButtonClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_face:
                if (activity.faceFragment.isHidden()) {
                    activity.showFaceFragment();
                    activity.scrollToPosition(activity.messages.size() - 1);
                    activity.edt_message.requestFocus();
                } else {
                    activity.hideFaceFragment();
                }
                break;
            default:
                break;
        }
        if (activity.softInputVisible) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.edt_message.getWindowToken(), 0);
        }
        if (activity.isVisible(activity.layout_menu.getVisibility())) {
            activity.hideView(activity.layout_menu);
        }
    }
}
