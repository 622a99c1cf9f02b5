/*
 * Background task that replaces the contacts activity's contact list with one group's contacts,
 * then sends message 125 to the activity's handler.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;

final class GroupContactsLoader implements Runnable {
	final ContactsGroupItemClickListener parent;
	private final DBManager dbManager;
	private final ScoreEntry entry;

	GroupContactsLoader(ContactsGroupItemClickListener parent,
			DBManager dbManager, ScoreEntry entry) {
		this.parent = parent;
		
		this.dbManager = dbManager;
		this.entry = entry;
	}

	@Override
	public void run() {
		// The group is looked up by the entry's position value, not by its label.
		this.parent.activity.contacts = this.dbManager.getContactsByGroup(this.entry.getPosition());
		this.parent.activity.handler.sendEmptyMessage(125);
	}
}
