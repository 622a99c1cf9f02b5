/*
 * Handles taps on the contact list: depending on the launching intent's itmeClickType extra it
 * either dials the tapped contact or opens its details screen, passing the fragment's mode along
 * as bookType.
 */
package com.garsalia.ytx.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

final class ContactItemClickListener2 implements AdapterView.OnItemClickListener {
	
	final AddressBookContentFragment fragment;

	ContactItemClickListener2(AddressBookContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int actualPos = position;
		// skip the pull-to-refresh header row
		if (fragment.listView.isHeadRefresh()) {
			// Example: with the header shown, a tap at position 3 reads record 2 from the adapter.
			actualPos = position - 1;
		}
		Intent intent = fragment.getActivity().getIntent();
		int itmeClickType = intent.getIntExtra("itmeClickType", 0);
		// Type 1 calls the contact directly; any other value, including the default 0 when the
		// extra is absent, opens the details screen.
		if (itmeClickType == 1) {
			Contact item = fragment.adapter.getRecords().get(actualPos);
			PhoneCallHelper.call(fragment.getActivity(), item.getName(), item.getMobile());
		} else {
			Intent i = new Intent(fragment.getActivity(), ContactsDetailsActivity.class);
			Contact item = fragment.adapter.getRecords().get(actualPos);
			i.putExtra("userid", item.getUserId());
			i.putExtra("contact", item);
			i.putExtra("bookType", fragment.mode);
			fragment.startActivity(i);
		}
	}
}
