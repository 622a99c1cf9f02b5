/*
 * Loads phone contacts for ImportContactsActivity and posts them to its handler. A successful load
 * is posted as what 1 with the list. If loading throws, what -1 is posted with an empty list.
 */
package com.garsalia.messaging;

import android.os.Message;

import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.prefs.ContactLoader;

import java.util.ArrayList;
import java.util.List;

final class ContactLoadTask implements Runnable {
	final ImportContactsActivity activity;

	ContactLoadTask(ImportContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		Message msg = new Message();
		List<Contact> contacts;
		try {
			contacts = ContactLoader.load(activity);
			msg.what = 1;
		} catch (Exception e) {
			e.printStackTrace();
			// An empty list, not null, so the handler gets a list object even on failure.
			contacts = new ArrayList<Contact>();
			msg.what = -1;
		}
		msg.obj = contacts;
		activity.handler.sendMessage(msg);
	}
}
