/*
 * Applies loaded contacts to an AddressBookContentFragment: hides the loading view, hands the list
 * to the adapter and writes the contact count into the search hint.
 */
package com.garsalia.ytx.fragment;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

final class ContentFragmentHandler extends Handler {
	final AddressBookContentFragment fragment;

	ContentFragmentHandler(AddressBookContentFragment context) {
		this.fragment = context;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 125 reads contacts.size() with no null check, so its sender must have stored a list
		// first; 124 and 126 tolerate a null list and then only hide the loading view.
		switch (msg.what) {
		case 125:
			fragment.loadingLayout.hideLoading();
			// getResources needs an attached fragment, so the hint is set only while the fragment
			// is added.
			if (fragment.isAdded()) {
				String hint = String.format(
						fragment.getResources().getString(R.string.contacts_search_hint), fragment.contacts.size());
				fragment.searchEdit.setHint(hint);
			}
			fragment.adapter.setRecords(fragment.contacts);
			break;
		case 126:
			ToastUtil.show(fragment.getResources().getText(R.string.phone_address_error), 5);
			// falls through: the list is still refreshed after the error toast
		case 124:
			fragment.loadingLayout.hideLoading();
			if (fragment.contacts != null) {
				int size = fragment.contacts.size();
				fragment.adapter.setRecords(fragment.contacts);
				if (fragment.isAdded()) {
					String hint = String.format(fragment.getResources().getString(R.string.contacts_search_hint), size);
					fragment.searchEdit.setHint(hint);
				}
			}
			break;
		}
	}
}
