/*
 * Loads every contact into the fragment's contacts field, then sends message 124 to the fragment's
 * handler.
 */
package com.garsalia.ytx.fragment;

final class LoadContactsTask2 implements Runnable {
	
	final AddressBookContentFragment fragment;

	LoadContactsTask2(AddressBookContentFragment peer) {
		fragment = peer;
	}

	@Override
	public final void run() {
		fragment.contacts = fragment.contactManager.getAllContacts();
		fragment.handler.sendEmptyMessage(124);
	}
}
