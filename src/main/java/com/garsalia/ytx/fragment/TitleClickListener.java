/*
 * Handles the address book title bar: the title toggles the group popup, back finishes the
 * activity with an animation chosen by the homeAction extra, and the menu icon either resyncs
 * contacts or calls b on the activity.
 */
package com.garsalia.ytx.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.v2.AddressBookActivity;
import com.garsalia.ytx.v2.contactsync.ContactSyncer;
import com.garsalia.ytx.prefs.UserPrefs;

final class TitleClickListener implements View.OnClickListener {
	final AddressBookContentFragment fragment;

	TitleClickListener(AddressBookContentFragment relation) {
		fragment = relation;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title:
			AddressBookContentFragment.toggleGroupPopup(fragment);
			break;
		case R.id.iv_back:
			Intent intent2 = fragment.getActivity().getIntent();
			// With homeAction true the slide-out animation pair is used; otherwise the standard
			// in/out pair is used.
			if (intent2.getBooleanExtra("homeAction", false)) {
				fragment.getActivity().finish();
				fragment.getActivity().overridePendingTransition(R.anim.activity_slide_out_stay,
						R.anim.activity_slide_out_from_top);
			} else {
				fragment.getActivity().finish();
				fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation,
						R.anim.activity_out_animation);
			}
			break;
		case R.id.iv_menu:
			// While searching, the stored last-sync time is cleared first, and only then is a sync
			// started with true.
			if (fragment.searching) {
				UserPrefs.setLastSyncTime("");
				new ContactSyncer(fragment.getActivity(), null).startSync(true);
			} else {
				((AddressBookActivity) fragment.getActivity()).b();
			}
			break;
		}
	}
}
