/*
 * Handles taps in AddAskForLeaveFragment's examiner list: the cell just past the chosen contacts
 * opens a single-choice contact picker, and any other cell removes that contact.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.v2.SelectContactsActivity;

// 选择联系人
final class AskForLeaveItemClickListener implements AdapterView.OnItemClickListener {
	final AddAskForLeaveFragment fragment;

	AskForLeaveItemClickListener(AddAskForLeaveFragment addAskForLeaveFragment) {
		this.fragment = addAskForLeaveFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A position equal to contacts.size() is the extra add cell; with two contacts, positions
		// 0 and 1 remove, and position 2 opens the picker.
		if (position == fragment.contacts.size()) {
			Intent intent = new Intent(fragment.getActivity(),
					SelectContactsActivity.class);
			intent.putExtra("isShowAllNumber", false);
			intent.putExtra("isShowPosition", true);
			intent.putExtra("showType", 106);
			intent.putExtra("maxChoiceCount", 1);
			// maxChoiceCount 1 limits the pick to one person, and the result returns to the
			// fragment under request code 101.
			fragment.startActivityForResult(intent, 101);
		} else {
			fragment.contacts.remove(position);
			fragment.examinerAdapter.setData(fragment.contacts);
		}
	}
}
