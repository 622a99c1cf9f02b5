/*
 * Supplies the status picker list with one row per entry of statusLabels, each row showing the
 * label text.
 */
package com.garsalia.ytx.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.view.ViewFinder;

final class StatusAdapter extends BaseAdapter {
	final MarkStatusActivity activity;

	StatusAdapter(MarkStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// The count follows statusLabels directly, so the array must be set before the list is
		// shown.
		return activity.statusLabels.length;
	}

	@Override
	public final Object getItem(int position) {
		return activity.statusLabels[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A recycled view is reused only when it contains tv_companyName; otherwise a fresh
		// v5_markstatus_item row is inflated, so views from other layouts are not reused.
		if (convertView == null || ViewFinder.findView(convertView, R.id.tv_companyName) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.v5_markstatus_item, null);
		} else {
			view = convertView;
		}
		TextView tv_statusName = (TextView) view.findViewById(R.id.tv_statusName);
		tv_statusName.setText(activity.statusLabels[position]);
		return view;
	}
}
