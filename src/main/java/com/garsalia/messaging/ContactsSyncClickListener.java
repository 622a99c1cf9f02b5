/*
 * Starts a contact sync by posting a SyncRunnable to the contacts activity's handler instead of
 * running the sync inside the click.
 */
package com.garsalia.messaging;

import android.view.View;

final class ContactsSyncClickListener implements View.OnClickListener {
	final ContactsActivity activity;

	ContactsSyncClickListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final void onClick(final View v) {
		
		this.activity.handler.post(new SyncRunnable(this));
	}
}
