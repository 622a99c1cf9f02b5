/*
 * Reacts to the list's pull gestures: pulling the header starts a contact sync with false, while
 * reaching the bottom does nothing.
 */
package com.garsalia.ytx.fragment;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;
import com.garsalia.ytx.v2.contactsync.ContactSyncer;

final class RefreshListener implements IListviewListener {
	final AddressBookContentFragment fragment;

	RefreshListener(AddressBookContentFragment addressBookContentFragment) {
		fragment = addressBookContentFragment;
	}

	@Override
	public final void headViewUpdateContent() {
		new ContactSyncer(fragment.getActivity(), null).startSync(false);
	}

	/**
	 * Left empty, so scrolling to the end never loads more rows.
	 */
	@Override
	public final void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}
}
