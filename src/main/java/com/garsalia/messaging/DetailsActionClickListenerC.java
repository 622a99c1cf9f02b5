/*
 * Delegates each click to the static ContactsDetailsActivity.editContact helper, passing the
 * activity given at construction; the view argument is unused.
 */
package com.garsalia.messaging;

import android.view.View;

/**
 * Opens the contact in the editor.
 */
final class DetailsActionClickListenerC implements android.view.View.OnClickListener {
	final ContactsDetailsActivity activity;

	DetailsActionClickListenerC(ContactsDetailsActivity contactsdetailsactivity) {
		activity = contactsdetailsactivity;
	}

	public final void onClick(View view) {
		ContactsDetailsActivity.editContact(activity);
	}
}
