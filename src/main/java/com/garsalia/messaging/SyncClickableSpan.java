/*
 * Clickable text span that starts a contact sync when its action string is syncContacts; for any
 * other action a click does nothing.
 */
package com.garsalia.messaging;

import android.text.style.ClickableSpan;
import android.view.View;

import com.garsalia.ytx.storage.SyncController;

/**
 * 可点击的字符串块 
 *
 */
final class SyncClickableSpan extends ClickableSpan {
	final ContactsActivity activity;
	private String action;

	SyncClickableSpan(ContactsActivity contactsActivity, String action) {
		this.activity = contactsActivity;
		this.action = action;
	}

	@Override
	public final void onClick(final View v) {
		// Calling equals on the literal means a null action makes the check false instead of
		// throwing.
		if ("syncContacts".equals(this.action)) {
			final SyncController syncController = new SyncController(this
					.activity, new SpanSyncCallback(this));
			syncController.startSync();
		}
	}
}
