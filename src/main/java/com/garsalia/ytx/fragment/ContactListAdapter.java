package com.garsalia.ytx.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

/**
 * Lists groups when bookType is 101 and score entries otherwise, so both lists must stay in step
 * with bookType.
 */
final class ContactListAdapter extends BaseAdapter {
	final AddressBookContentFragment fragment;

	ContactListAdapter(AddressBookContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final int getCount() {
		if (fragment.bookType == 101) {
			return fragment.optionItems.size();
		} else {
			return fragment.scoreEntries.size();
		}
	}

	@Override
	public final Object getItem(int position) {
		return fragment.bookType == 101 ? fragment.optionItems.get(position) : fragment.scoreEntries.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		Activity activity = fragment.getActivity();
		LayoutInflater mInflater = activity.getLayoutInflater();
		// A new row is inflated on every call and the passed-in view is never reused.
		View convertView = mInflater.inflate(R.layout.group_lv_item_temp, null);
		TextView mTextView = (TextView) convertView.findViewById(R.id.tv_groupName);
		if (fragment.bookType == 101) {
			mTextView.setText(fragment.optionItems.get(position).getName());
		} else {
			mTextView.setText(fragment.scoreEntries.get(position).getLabel());
		}
		return convertView;
	}
}
