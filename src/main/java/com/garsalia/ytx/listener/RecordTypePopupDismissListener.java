/*
 * Clears the selected state of the activity's title view whenever the record-type popup is
 * dismissed.
 */
package com.garsalia.ytx.listener;

import android.widget.PopupWindow;

final class RecordTypePopupDismissListener implements PopupWindow.OnDismissListener {
	final CustomerRecordListActivity activity;

	RecordTypePopupDismissListener(CustomerRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDismiss() {
		activity.titleView.setSelected(false);
	}
}
