/*
 * Supplies rows for a list in CustomerListActivity, choosing the source by the activity's
 * dealType. Types 0, 1 and 3 show the titles array. Type 2 shows a fixed first row followed by one
 * row per employee. Count, item and view all read the activity's fields afresh on each call, so
 * changing titles, employees or dealType and then notifying the adapter is enough to redraw.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

final class CustomerListAdapter extends android.widget.BaseAdapter {
	final CustomerListActivity activity;

	CustomerListAdapter(CustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// Any other dealType yields zero rows, so the list stays empty.
		int count = 0;
		if (activity.dealType == 0 || activity.dealType == 1 || activity.dealType == 3) {
			count = activity.titles.length;
		} else if (activity.dealType == 2) {
			if (activity.employees != null) {
				// The extra row is the fixed first row. For example, 3 employees give 4 rows, with
				// employee i at position i + 1.
				count = activity.employees.size() + 1;
			} else {
				count = 1;
			}
		}
		return count;
	}

	@Override
	public final Object getItem(int position) {
		Object o = null;
		// Position 0 returns null for every type, including types 0, 1 and 3, where titles[0]
		// exists.
		if (position != 0) {
			if (activity.dealType == 0 || activity.dealType == 1 || activity.dealType == 3) {
				o = activity.titles[position];
			} else if (activity.dealType == 2) {
				if (activity.employees != null) {
					o = activity.employees.get(position - 1);
				}
			}
		}
		return o;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View m, ViewGroup parent) {
		// A fresh row is inflated on each call, and the recycled view passed in is not reused.
		m = activity.getActivity().getLayoutInflater().inflate(R.layout.group_lv_item_temp, null);
		TextView tv = (TextView) m.findViewById(R.id.tv_groupName);
		if (activity.dealType == 0 || activity.dealType == 1 || activity.dealType == 3) {
			tv.setText(activity.titles[position]);
		} else if (activity.dealType == 2) {
			if (position == 0) {
				// A count of 1 means employees is null or empty, so the first row gets the
				// empty-state label instead of the label shown above a non-empty employee list.
				if (getCount() == 1) {
					tv.setText("您暂无下属");
				} else {
					tv.setText("全部");
				}
			} else {
				tv.setText(activity.employees.get(position - 1).getName());
			}
		}
		return m;
	}
}
