/*
 * Supplies the activity's reportTypes array to a list, one row per entry, with each row's id equal
 * to its position.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class ReportTypeAdapter extends BaseAdapter {
	final AddReportActivity activity;

	ReportTypeAdapter(AddReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.reportTypes.length;
	}

	@Override
	public final Object getItem(int position) {
		return activity.reportTypes[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each row shows
		// only its tv_groupName text.
		convertView = activity.getLayoutInflater().inflate(R.layout.group_lv_item, null);
		TextView name = ((TextView) convertView.findViewById(R.id.tv_groupName));
		name.setText(activity.reportTypes[position]);
		return convertView;
	}
}
