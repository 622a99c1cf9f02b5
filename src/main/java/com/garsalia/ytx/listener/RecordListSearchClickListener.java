/*
 * Runs a keyword search on RecordListActivity's list. It stores the text of edt_search as the
 * "keyword" entry of the activity's searchParams and asks the adapter for the first page with
 * those parameters. Modes other than 1, 3, 7 and 13 ignore the tap.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import java.util.HashMap;

final class RecordListSearchClickListener implements View.OnClickListener {

	final RecordListActivity activity;

	RecordListSearchClickListener(RecordListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Each search restarts loading from the first page (loadPage(true, ...)).
		switch (activity.mode) {
		case 1:
			activity.searchParams = new HashMap<>();
			activity.searchParams.put("keyword",
					activity.edt_search.getText().toString());
			activity.adapter.loadPage(true, activity.searchParams);
			break;
		case 3:
			// Mode 3 keeps an existing map, so other entries already in searchParams survive and
			// only the keyword is replaced. The other modes start a new map, which drops any
			// earlier entries.
			if (activity.searchParams == null) {
				activity.searchParams = new HashMap<>();
			}
			activity.searchParams.put("keyword",
					activity.edt_search.getText().toString());
			activity.adapter.loadPage(true, activity.searchParams);
			break;
		case 7:
			activity.searchParams = new HashMap<>();
			activity.searchParams.put("keyword",
					activity.edt_search.getText().toString());
			activity.adapter.loadPage(true, activity.searchParams);
			break;
		case 13:
			activity.searchParams = new HashMap<>();
			activity.searchParams.put("keyword",
					activity.edt_search.getText().toString());
			activity.adapter.loadPage(true, activity.searchParams);
			break;
		}
	}
}
