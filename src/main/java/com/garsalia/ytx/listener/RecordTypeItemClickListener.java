package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * Applies a record-type choice. It updates the title, stores the position and its type value in
 * searchParams, reloads the record fragment with those parameters and closes the popup.
 */
final class RecordTypeItemClickListener implements AdapterView.OnItemClickListener {
	final CustomerRecordListActivity activity;

	RecordTypeItemClickListener(CustomerRecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 shows the generic record title instead of recordTypes[0].
		if (position == 0) {
			activity.titleView.setText("客户记录");
		} else {
			activity.titleView.setText(activity.recordTypes[position]);
		}
		if (activity.searchParams == null) {
			// searchParams is created on first use, so the first choice works even when no search
			// has run.
			activity.searchParams = new HashMap<String, Object>();
		}
		activity.searchParams.put("recordIndex", position);
		// recordIndexes is read at the same position as recordTypes, so it needs at least as many
		// entries, and the value is stored as a string.
		activity.searchParams.put("type", activity.recordIndexes[position] + "");
		activity.recordFragment.loadPage(true, activity.searchParams);
		activity.recordFragment.setExtraParams(activity.searchParams);
		activity.groupPopup.dismiss();
	}
}
