/*
 * Feeds the record-type popup list from the activity's recordTypes array, one row per entry,
 * reading the array afresh on every call.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class RecordTypeAdapter extends BaseAdapter {
	final CustomerRecordListActivity activity;

	RecordTypeAdapter(CustomerRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null array gives zero rows, so the list asks for no views in that case.
		return activity.recordTypes == null ? 0 : activity.recordTypes.length;
	}

	@Override
	public final Object getItem(int position) {
		// With no array, the position itself is returned as the item.
		return activity.recordTypes == null ? position : activity.recordTypes[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View m, ViewGroup parent) {

		// Each row is inflated anew, and the recycled view passed in is not reused.
		m = activity.getActivity().getLayoutInflater().inflate(R.layout.group_lv_item_temp, null);
		TextView tv = (TextView) m.findViewById(R.id.tv_groupName);
		tv.setText(activity.recordTypes[position]);
		return m;
	}
}
