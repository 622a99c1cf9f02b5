/*
 * On click, opens the record-type popup by calling showGroupPopup on CustomerRecordListActivity.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class CustomerRecordTypeClickListener implements View.OnClickListener {
	final CustomerRecordListActivity activity;

	CustomerRecordTypeClickListener(CustomerRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showGroupPopup();
	}
}
