/*
 * On click, starts a full reload of the customer list behind a progress dialog. Clicks are ignored
 * while the activity's loading flag is set, so a second request does not start on top of a running
 * one.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.JYApplication;

final class CustomerListLoadClickListener implements View.OnClickListener {
	final CustomerListActivity activity;

	CustomerListLoadClickListener(CustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.loading) {
			JYApplication.getInstance().showProgressDialog(null, "正在加载数据...");
			activity.loadCustomers(true);
		}
	}
}
