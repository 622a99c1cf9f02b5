/*
 * Runnable that shows the contacts activity's guide by passing the activity as both arguments to
 * the static showGuide helper.
 */
package com.garsalia.messaging;

final class ContactsRefreshRunnable implements Runnable {
	final ContactsActivity activity;

	ContactsRefreshRunnable(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final void run() {
		ContactsActivity.showGuide(this.activity, this.activity);
	}
}
