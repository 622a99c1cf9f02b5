/*
 * Stores the contact manager's selectContacts result in the fragment, then sends message 124 to
 * the fragment's handler.
 */
package com.garsalia.ytx.fragment;

final class SelectContactsTask implements Runnable {
	
	final AddressBookContentFragment fragment;

	SelectContactsTask(AddressBookContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.contacts = fragment.contactManager.selectContacts();
		fragment.handler.sendEmptyMessage(124);
	}
}
