/*
 * Opens the search screen with the activity's search parameters, after creating the map if needed
 * and storing the trimmed search text under "keyword".
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import java.util.HashMap;

final class RecordSearchClickListener implements View.OnClickListener {
	final RecordListActivity activity;

	RecordSearchClickListener(RecordListActivity recordListActivity) {
		activity = recordListActivity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity.getActivity(), SearchActivity.class);
		if (activity.searchParams == null) {
			activity.searchParams = new HashMap<>();
		}
		// The shared map changes before the search returns, so later paging in RecordListListener
		// already sends the new keyword.
		activity.searchParams.put("keyword", activity.edt_search.getText().toString().trim());
		intent.putExtra("params", activity.searchParams);
		intent.putExtra("requestCode", 1991);
		activity.startActivityForResult(intent, 1991);
	}
}
