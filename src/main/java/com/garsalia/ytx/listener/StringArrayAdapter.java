/*
 * Shows a string array as single-label rows, inflated through CustomerListActivity. The array is
 * given at construction and can be replaced through the package-visible items field.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class StringArrayAdapter extends BaseAdapter {
	final CustomerListActivity activity;
	String[] items;

	public StringArrayAdapter(CustomerListActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// A null array gives zero rows.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position, not the string, so callers must index items themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View m, ViewGroup parent) {

		// A new row is inflated for every position, and the recycled view is not reused.
		m = activity.getActivity().getLayoutInflater().inflate(R.layout.group_lv_item_temp, null);
		TextView tv = (TextView) m.findViewById(R.id.tv_groupName);
		tv.setText(items[position]);
		return m;
	}

}
