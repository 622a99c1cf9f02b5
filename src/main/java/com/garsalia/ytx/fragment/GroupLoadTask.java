/*
 * Loads the contacts whose office matches the chosen item's name into the owning fragment's
 * contacts field, then sends message 125 to the fragment's handler; the field is set first so the
 * message finds the new list.
 */
package com.garsalia.ytx.fragment;

import com.garsalia.ytx.bean.OptionItem;

final class GroupLoadTask implements Runnable {
	
	private final OptionItem group;
	final ContactItemClickListener parent;

	GroupLoadTask(ContactItemClickListener peer, OptionItem item) {
		this.parent = peer;
		this.group = item;
	}

	@Override
	public final void run() {
		parent.fragment.contacts = parent.fragment.contactManager.getContactsByOffice(group.getName());
		parent.fragment.handler.sendEmptyMessage(125);
	}
}
