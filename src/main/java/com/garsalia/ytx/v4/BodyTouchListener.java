package com.garsalia.ytx.v4;

import android.view.MotionEvent;
import android.view.View;

final class BodyTouchListener implements View.OnTouchListener {
    final MsgListActivity activity;

    BodyTouchListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (activity.isVisible(activity.layout_menu.getVisibility())) {
            activity.hideView(activity.layout_menu);
        }
        if (!activity.faceFragment.isHidden()) {
            activity.hideFaceFragment();
        }

        if (activity.softInputVisible) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.edt_message.getWindowToken(), 0);
        }
        return false;
    }
}
