/*
 * Positive-button handler of the contacts activity's exit dialog; it ends the whole process with
 * System.exit(0) rather than finishing the activity.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
	final ContactsActivity activity;

	ExitConfirmListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		System.exit(0);
	}
}
