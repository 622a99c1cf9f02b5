/*
 * Opens AddCustomerActivity for a result under request code 100, marking the request with the
 * REQUEST_INTENT extra, so the outcome returns to CustomerListActivity under that code.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

final class CustomerListAddClickListener implements View.OnClickListener {
	final CustomerListActivity activity;

	CustomerListAddClickListener(CustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), AddCustomerActivity.class);//AddCustomerActivity
		intent.putExtra("REQUEST_INTENT", true);
		activity.startActivityForResult(intent, 100);
	}
}
