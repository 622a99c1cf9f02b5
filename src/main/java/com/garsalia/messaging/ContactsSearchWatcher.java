/*
 * Drives the contacts search box: it shows a clear icon while the field has text, and on each
 * change either puts back the full contact list or filters it.
 */
package com.garsalia.messaging;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garsalia.ytx.bean.Contact;

final class ContactsSearchWatcher implements TextWatcher {
	final ContactsActivity activity;

	private ContactsSearchWatcher(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// The clear icon is shown only while there is text; the search icon stays on the left in
		// both cases.
		if (!TextUtils.isEmpty(s)) {
			this.activity.edt_search.setCompoundDrawablesWithIntrinsicBounds(
					this.activity.searchIcon, null, this.activity.clearIcon, null);
		} else {
			this.activity.edt_search.setCompoundDrawablesWithIntrinsicBounds(
					this.activity.searchIcon, null, null, null);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// On empty text, each contact's pinyin is set to an empty string and its sync state to -1
		// before the unfiltered list goes back into the adapter.
		if (TextUtils.isEmpty(s)) {
			for (final Contact contact : this.activity.contacts) {
				contact.setPinyin("");
				contact.setSyncState(-1);
			}
			this.activity.contactsAdapter.replaceItems(this.activity.contacts);
		} else {
			this.activity.filterContacts(s.toString());
		}
	}

	/**
	 * Delegates to the private constructor, giving other classes in the package a way to create
	 * the watcher.
	 */
	ContactsSearchWatcher(ContactsActivity contactsActivity, byte obj) {
		this(contactsActivity);
	}
}
