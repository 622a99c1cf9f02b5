/*
 * On click, reloads the customer list from the start, without the progress dialog or loading check
 * that CustomerListLoadClickListener applies.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class CustomerListReloadClickListener implements View.OnClickListener {
	final CustomerListActivity activity;

	CustomerListReloadClickListener(CustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadCustomers(true);
	}
}
