/*
 * Click handler that sends any tap on its view to the customer activity's back navigation.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class AddCustomerBackButtonListener implements View.OnClickListener {

	final AddCustomerActivity activity;

	AddCustomerBackButtonListener(AddCustomerActivity _act) {
		activity = _act;
	}

	@Override
	public final void onClick(final View arg0) {
		activity.back();
	}
}
