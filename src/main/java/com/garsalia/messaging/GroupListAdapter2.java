/*
 * Supplies AddContactActivity's groupList to the group picker, inflating a fresh row with black
 * label text on each call. The entry's getPosition value is stored as a tag on the name view, and
 * GroupItemClickListener2 later parses that tag back into the group id.
 */
package com.garsalia.messaging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.ytx.bean.ScoreEntry;

final class GroupListAdapter2 extends BaseAdapter {
	final AddContactActivity addContactActivity;

	GroupListAdapter2(AddContactActivity activity) {
		this.addContactActivity = activity;
	}

	@Override
	public final int getCount() {
		return addContactActivity.groupList.size();
	}

	@Override
	public final Object getItem(int position) {
		return addContactActivity.groupList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final ScoreEntry label = addContactActivity.groupList.get(position);
		convertView = addContactActivity.getLayoutInflater().inflate(R.layout.group_lv_item, null);

		TextView groupNameView = (TextView) convertView.findViewById(R.id.tv_groupName);
		groupNameView.setTextColor(addContactActivity.getResources().getColor(android.R.color.black));
		// The id is stored as a String because the click listener casts the tag to String before
		// it parses it.
		groupNameView.setTag(String.valueOf(label.getPosition())); // 暂存组ID
		groupNameView.setText(label.getLabel());

		return convertView;
	}

}
