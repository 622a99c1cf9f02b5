/*
 * Background task that reads all contacts, refreshes the group list only when a group popup
 * exists, stores both on the contacts activity and sends message 124 to its handler.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;

import java.util.ArrayList;

final class LoadContactsRunnable implements Runnable {
	final ContactsActivity activity;
	private final DBManager dbManager;

	LoadContactsRunnable(ContactsActivity contactsActivity,
			DBManager dbManager) {
		this.activity = contactsActivity;
		this.dbManager=dbManager;
	}

	@Override
	public void run() {
		final ArrayList<Contact> contactList = this.dbManager.selectContacts();
		
		if (this.activity.groupPopup != null) {
			this.activity.groups = this.dbManager
					.getContactGroups();
			// An entry built from -2 and the label meaning all is inserted first, so row 0 of the
			// group list is the all-contacts choice.
			this.activity.groups.add(0, new ScoreEntry(-2, "全部"));
		}
		// The fields are set on this thread and read by the handler after the message arrives.
		this.activity.contacts = contactList;
		this.activity.handler.sendEmptyMessage(124);
	}
}
