/*
 * Opens the add-contact screen when the bound view is clicked, using the contacts activity as the
 * intent's context.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.view.View;

final class AddContactClickListener implements View.OnClickListener {
	final ContactsActivity activity;

	AddContactClickListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(this.activity, AddContactActivity.class);
		this.activity.startActivity(intent);
	}
}
