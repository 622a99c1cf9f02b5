/*
 * Handles taps in the selected-approver grid: the cell after the last selected user opens
 * SelectContactsActivity for request code 300, and a tap on a user removes that user and hands the
 * list back to the adapter.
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
final class ChooseUserItemClickListener implements OnItemClickListener {

	ChooseUserItemClickListener(ChooseUserFragment chooseUserFragment) {
		fragment = chooseUserFragment;
	}

	final ChooseUserFragment fragment;

	@Override
	public void onItemClick(final AdapterView<?> arg0, final View arg1, final int position,
			final long arg3) {
		// Example: with 3 selected users, positions 0 to 2 remove a user and position 3 opens the
		// picker.
		if (position == fragment.selectedUsers.size()) {
			Intent intent = new Intent(fragment.getActivity(), SelectContactsActivity.class);
		
			intent.putExtra("isShowAllNumber", false);
			intent.putExtra("isShowPosition", true);
			// chooseMode 1 asks for showType 106, every other mode 107.
			if (fragment.chooseMode == 1) {
				intent.putExtra("showType", 106);
			}else {
				intent.putExtra("showType", 107);
			}
			fragment.startActivityForResult(intent, 300);
		} else {
			fragment.selectedUsers.remove(position);
			fragment.adapter.setMembers(fragment.selectedUsers);
		}
	}
}
