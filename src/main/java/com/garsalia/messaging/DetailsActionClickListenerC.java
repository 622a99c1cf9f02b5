package com.garsalia.messaging;

import android.view.View;

/**
 * Forwards the click to a private step of ContactsDetailsActivity.
 */
final class DetailsActionClickListenerC implements android.view.View.OnClickListener {
	final ContactsDetailsActivity activity;

	DetailsActionClickListenerC(ContactsDetailsActivity contactsdetailsactivity) {
		activity = contactsdetailsactivity;
	}

	public final void onClick(View view) {
		ContactsDetailsActivity.access$5100(activity);
	}
}
