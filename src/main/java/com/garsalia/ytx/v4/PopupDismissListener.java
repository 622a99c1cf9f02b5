/*
 * When the popup closes, clears the selected state of the filter tab that opened it: type 0 means
 * the notice-type tab, any other value the notice-status tab.
 */
package com.garsalia.ytx.v4;

import android.widget.PopupWindow;

// popupWindow关闭事件
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final void onDismiss() {

        if (type == 0) {
            activity.tv_notice_type.setSelected(false);
        }
        else {
            activity.tv_notice_status.setSelected(false);
        }
    }

    PopupDismissListener(MsgListActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    private final int type;
    final MsgListActivity activity;
}
