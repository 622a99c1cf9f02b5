/*
 * Click listener on the contacts screen that opens ManageGroupActivity with an explicit intent
 * that carries no extras, leaving the contacts screen unfinished.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.view.View;

final class ManageGroupClickListener implements View.OnClickListener {
	final ContactsActivity contactsActivity;
	
	ManageGroupClickListener(ContactsActivity activity) {
		this.contactsActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent_group = new Intent(contactsActivity, ManageGroupActivity.class);
		contactsActivity.startActivity(intent_group);
	}

}
