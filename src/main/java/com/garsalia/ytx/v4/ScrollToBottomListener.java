package com.garsalia.ytx.v4;

import android.view.View;

final class ScrollToBottomListener implements View.OnClickListener {
    final MsgListActivity activity;

    ScrollToBottomListener(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideUnreadCount();
        activity.scrollToPosition(activity.chatAdapter.getCount());
    }
}
