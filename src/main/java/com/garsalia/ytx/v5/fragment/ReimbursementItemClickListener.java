/*
 * Handles taps in the reimbursement approver grid: the cell after the last contact opens
 * SelectContactsActivity limited to one choice under request code 100, and a tap on a contact
 * removes it and hands the list back to the adapter.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garsalia.ytx.v2.SelectContactsActivity;

/**
 * 选择审批人Item点击事件
 * 
 */
final class ReimbursementItemClickListener implements OnItemClickListener {

	ReimbursementItemClickListener(AddReimbursementFragment addReimbursementFragment) {
		fragment = addReimbursementFragment;
	}

	final AddReimbursementFragment fragment;

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1, final int position,
			final long arg3) {
		// Example: with 1 contact, position 0 removes it and position 1 opens the picker.
		if (position == fragment.contacts.size()) {
			Intent intent = new Intent(fragment.getActivity(), SelectContactsActivity.class);
			intent.putExtra("isShowAllNumber", false);
			intent.putExtra("isShowPosition", true);
			intent.putExtra("showType", 106);
			intent.putExtra("maxChoiceCount", 1);
			fragment.startActivityForResult(intent,100);
		} else {
			fragment.contacts.remove(position);
			fragment.adapter.setData(fragment.contacts);
		}
	}
}
