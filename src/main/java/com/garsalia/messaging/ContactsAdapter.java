/*
 * Feeds the contacts activity's group list to a list view, showing each group's label in a freshly
 * inflated row.
 */
package com.garsalia.messaging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.ytx.bean.ScoreEntry;

final class ContactsAdapter extends BaseAdapter {
	final ContactsActivity activity;

	ContactsAdapter(ContactsActivity contactsActivity) {
		this.activity = contactsActivity;
	}

	@Override
	public final int getCount() {
		// The activity's groups field is read on every call, so once a loader replaces that list
		// the adapter reports the new list at its next refresh.
		return this.activity.groups.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.activity.groups.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		final ScoreEntry entry = this.activity.groups.get(position);
		// A new row is inflated for each position and convertView is not used.
		final View view = this.activity.getLayoutInflater().inflate(R.layout.group_lv_item, null);
		((TextView) view.findViewById(R.id.tv_groupName)).setText(entry
				.getLabel());
		return view;
	}
}
