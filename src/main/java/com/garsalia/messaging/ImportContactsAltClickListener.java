/*
 * Opens the import-contacts screen with the intent extra type set to 10;
 * ImportContactsClickListener opens the same screen with type 11.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.view.View;

final class ImportContactsAltClickListener implements View.OnClickListener {
	final ContactsActivity activity;

	ImportContactsAltClickListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(this.activity,
				ImportContactsActivity.class);
		intent.putExtra("type", 10);
		this.activity.startActivity(intent);
	}
}
