/*
 * Clears the selected state of CustomerListActivity's title view whenever the popup it is attached
 * to is dismissed.
 */
package com.garsalia.ytx.listener;

import android.widget.PopupWindow;

final class FilterDismissListener implements PopupWindow.OnDismissListener {

    final CustomerListActivity activity;

    @Override
    public final void onDismiss() {
        this.activity.titleView.setSelected(false);
    }

    FilterDismissListener(CustomerListActivity activity) {
        this.activity = activity;
    }
}
