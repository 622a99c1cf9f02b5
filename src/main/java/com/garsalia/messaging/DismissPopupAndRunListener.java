package com.garsalia.messaging;

import android.view.View;

/**
 * Closes the bottom popup first, then runs the same step as DetailsActionClickListenerB.
 */
final class DismissPopupAndRunListener implements android.view.View.OnClickListener {
	final ContactsDetailsActivity activity;

	DismissPopupAndRunListener(ContactsDetailsActivity contactsdetailsactivity) {
		activity = contactsdetailsactivity;
	}

	public final void onClick(View view) {
		activity.bottomPopup.dismiss();
		ContactsDetailsActivity.access$4900(activity);
	}
}
