/*
 * Switches the address book content between three modes: each tab button puts an
 * AddressBookContentFragment for mode 101, 102 or 103 into R.id.content under a tag equal to the
 * mode, and records the choice on the menu fragment.
 */
package com.garsalia.ytx.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.v2.AddressBookActivity;

final class TabClickListener implements View.OnClickListener {
	
	final AddressBookMenuFragment fragment;

	TabClickListener(AddressBookMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		FragmentManager fragmentManager = ((AddressBookActivity) fragment.getActivity()).getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		switch (v.getId()) {
		case R.id.btn_addressEpr:
			// A fragment still registered under the tag is reused with the mode it already has;
			// only a new one gets setMode.
			AddressBookContentFragment addressContentFragment = (AddressBookContentFragment) fragmentManager.findFragmentByTag("101");
			if (addressContentFragment == null) {
				addressContentFragment = new AddressBookContentFragment();
				addressContentFragment.setMode(101);
			}
			// The selected type is set at once, even though the transaction is applied later,
			// after commit.
			fragment.setSelectedType(101);
			// replace removes every fragment in R.id.content before adding this one; the tag set
			// here is what the lookup above finds.
			transaction.replace(R.id.content, addressContentFragment, "101");
			break;
		case R.id.btn_addressUser:
			addressContentFragment = (AddressBookContentFragment) fragmentManager.findFragmentByTag("102");
			if (addressContentFragment == null) {
				addressContentFragment = new AddressBookContentFragment();
				addressContentFragment.setMode(102);
			}
			fragment.setSelectedType(102);
			transaction.replace(R.id.content, addressContentFragment, "102");
			break;
		case R.id.btn_addressPhone:
			addressContentFragment = (AddressBookContentFragment) fragmentManager.findFragmentByTag("103");
			if (addressContentFragment == null) {
				addressContentFragment = new AddressBookContentFragment();
				addressContentFragment.setMode(103);
			}
			fragment.setSelectedType(103);
			transaction.replace(R.id.content, addressContentFragment, "103");
			break;
		}
		// An id outside the three cases still commits an empty transaction and closes the menu.
		transaction.commit();
		((AddressBookActivity) fragment.getActivity()).b();
	}
}
