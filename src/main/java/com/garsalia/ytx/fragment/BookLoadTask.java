/*
 * Loads the contacts of the chosen entry's group, found by its position, into the owning
 * fragment's contacts field, then sends message 125 to that fragment's handler; the field is set
 * first so the message finds the new list.
 */
package com.garsalia.ytx.fragment;

import com.garsalia.ytx.bean.ScoreEntry;

final class BookLoadTask implements Runnable {
	
	private final ScoreEntry contact;
	final ContactItemClickListener parent;

	BookLoadTask(ContactItemClickListener peer, ScoreEntry contact) {
		parent = peer;
		this.contact = contact;
	}

	@Override
	public final void run() {
		parent.fragment.contacts = parent.fragment.contactManager.getContactsByGroup(contact.getPosition());
		parent.fragment.handler.sendEmptyMessage(125);
	}
}
