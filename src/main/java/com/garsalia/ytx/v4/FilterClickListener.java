package com.garsalia.ytx.v4;

import android.view.View;

import com.garsalia.messaging.R;

final class FilterClickListener implements View.OnClickListener {
    final MsgListActivity activity;

    FilterClickListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice_type:
                if (activity.typeItems == null) {
                    activity.typeItems = activity.getResources().getStringArray(R.array.notice_type_array);
                }
                MsgListActivity.showNoticePopup(activity, 0);
                break;
            case R.id.ll_notice_status:
                if (activity.statusItems == null) {
                    activity.statusItems = activity.getResources().getStringArray(R.array.notice_status_array);
                }
                MsgListActivity.showNoticePopup(activity, 1);
                break;
        }

    }
}
