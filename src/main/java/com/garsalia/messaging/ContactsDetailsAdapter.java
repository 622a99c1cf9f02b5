/*
 * Lists the details activity's contact entries, one row per entry, with the entry's label as the
 * title and its number as the value.
 */
package com.garsalia.messaging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class ContactsDetailsAdapter extends BaseAdapter {
	final ContactsDetailsActivity activity;

	ContactsDetailsAdapter(ContactsDetailsActivity contactsDetailsActivity) {
		this.activity = contactsDetailsActivity;
	}

	@Override
	public final int getCount() {
		// Count and items come straight from the activity's objList, so the adapter shows that
		// list as it is when the view refreshes.
		return this.activity.objList.size();
	}

	@Override
	public final Object getItem(final int position) {
		return this.activity.objList.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// Inflates a new row on each call without reusing convertView, then fills both text views
		// from the entry at the same position.
		final View item = this.activity.getLayoutInflater().inflate(
				R.layout.contacts_details_item, null);
		
		final TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
		final TextView tv_value = (TextView) item.findViewById(R.id.tv_value);
		
		final ContactEntry cEntry = this.activity.objList.get(position);
		
		tv_title.setText(cEntry.label);
		tv_value.setText(cEntry.number);
		return item;
	}
}
