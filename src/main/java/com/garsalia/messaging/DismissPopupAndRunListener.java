package com.garsalia.messaging;

import android.view.View;

/**
 * Closes the bottom popup first, then opens the contact's remarks, as DetailsActionClickListenerB does.
 */
final class DismissPopupAndRunListener implements android.view.View.OnClickListener {
	final ContactsDetailsActivity activity;

	DismissPopupAndRunListener(ContactsDetailsActivity contactsdetailsactivity) {
		activity = contactsdetailsactivity;
	}

	public final void onClick(View view) {
		activity.bottomPopup.dismiss();
		ContactsDetailsActivity.openRemark(activity);
	}
}
