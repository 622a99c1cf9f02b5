/*
 * Opens the import-contacts screen with the intent extra type set to 11; that value is the only
 * difference from ImportContactsAltClickListener, which passes 10.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.view.View;

/**
 * 导入联系人点击监听器
 *
 */
final class ImportContactsClickListener implements View.OnClickListener {
	final ContactsActivity activity;

	ImportContactsClickListener(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(this.activity,
				ImportContactsActivity.class);
		intent.putExtra("type", 11);
		this.activity.startActivity(intent);
	}
}
