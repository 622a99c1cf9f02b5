/*
 * Feeds group or department names from an AddressBookContentFragment to a list, reading the
 * fragment's mode and lists directly on every call rather than keeping a copy.
 */
package com.garsalia.ytx.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

/**
 * Lists departments when the mode is 101 and groups otherwise, so both lists must stay in step
 * with the mode.
 */
final class ContactListAdapter extends BaseAdapter {
	final AddressBookContentFragment fragment;

	ContactListAdapter(AddressBookContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		// Example: in mode 101 with 4 departments and 2 groups the count is 4; in any other mode
		// it is 2.
		if (fragment.mode == 101) {
			return fragment.departments.size();
		} else {
			return fragment.groups.size();
		}
	}

	@Override
	public final Object getItem(int position) {
		return fragment.mode == 101 ? fragment.departments.get(position) : fragment.groups.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row id is just the position, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		Activity activity = fragment.getActivity();
		LayoutInflater mInflater = activity.getLayoutInflater();
		// A new row is inflated from group_lv_item_temp on every call; the passed-in view is not
		// reused.
		View convertView = mInflater.inflate(R.layout.group_lv_item_temp, null);
		TextView mTextView = (TextView) convertView.findViewById(R.id.tv_groupName);
		if (fragment.mode == 101) {
			mTextView.setText(fragment.departments.get(position).getName());
		} else {
			mTextView.setText(fragment.groups.get(position).getLabel());
		}
		return convertView;
	}
}
