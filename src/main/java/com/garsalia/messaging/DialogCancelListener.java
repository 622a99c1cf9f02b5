/*
 * Dialog button handler for the contacts activity; it only cancels the dialog it belongs to and
 * leaves the activity untouched.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final ContactsActivity activity;

	DialogCancelListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
