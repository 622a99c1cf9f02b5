/*
 * Filters the contact list as the search text changes, and switches the search box's right-hand
 * icon between a close icon and none.
 */
package com.garsalia.ytx.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garsalia.ytx.bean.Contact;

final class SearchTextWatcher implements TextWatcher {
	final AddressBookContentFragment fragment;

	private SearchTextWatcher(AddressBookContentFragment addressBookContentFragment) {
		fragment = addressBookContentFragment;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	SearchTextWatcher(AddressBookContentFragment addressBookContentFragment, byte unused) {
		this(addressBookContentFragment);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (TextUtils.isEmpty(s)) {// 当全删除后,显示所有数据
			// Clearing the text resets every contact in the full list, which must be non-null
			// here, before the list is handed back to the adapter.
			for (Contact contact : fragment.contacts) {
				contact.setPinyin("");
				contact.setSyncState(-1);
			}
			fragment.adapter.setRecords(fragment.contacts);
			return;
		}
		// Each change filters by the whole current text.
		fragment.filterContacts(s.toString());
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(s)) {
			fragment.searchEdit.setCompoundDrawablesWithIntrinsicBounds(fragment.searchDrawable, null, fragment.closeDrawable,
					null);
		} else {
			fragment.searchEdit.setCompoundDrawablesWithIntrinsicBounds(fragment.searchDrawable, null, null, null);
		}
	}
}
