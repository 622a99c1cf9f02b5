/*
 * Forwards each click on the view it is attached to into the customer activity's back routine.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class AddCustomerBackListener implements View.OnClickListener {

	final AddCustomerActivity activity;

	AddCustomerBackListener(AddCustomerActivity _act) {
		activity = _act;
	}

	@Override
	public final void onClick(final View arg0) {
		activity.back();
	}
}
