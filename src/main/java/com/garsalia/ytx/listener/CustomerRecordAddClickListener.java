/*
 * Opens AddRecordActivity for the customer shown in CustomerRecordListActivity, passing the
 * customer's id and name.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

final class CustomerRecordAddClickListener implements View.OnClickListener {
	final CustomerRecordListActivity activity;

	CustomerRecordAddClickListener(CustomerRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, AddRecordActivity.class);//AddRecordActivity
		// The opportunityBean extra is added only when an opportunity is set, so otherwise the key
		// is absent from the intent.
		if (activity.opportunity != null) {
			intent.putExtra("opportunityBean", activity.opportunity);
		}
		intent.putExtra("customerId", activity.customId);
		intent.putExtra("customerName", activity.customerName);
		activity.startActivity(intent);
	}
}
