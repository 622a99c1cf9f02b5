package com.garsalia.messaging;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

/**
 * Drives paging for the record list: reaching the bottom loads the next page, and pulling the
 * header reloads from the start.
 */
final class RecordListViewListener implements IListviewListener {
	final RecordActivity activity;

	RecordListViewListener(RecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void bottomViewUpdateContent(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only fires when the last row is visible. A total of 2 is skipped, which keeps an
		// otherwise empty list from paging.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 2) {
			// The fast-scroll thumb is only turned on once more than 100 rows are loaded.
			if (totalItemCount > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			activity.adapter.loadRecords(false);
		}
	}

	@Override
	public final void headViewUpdateContent() {
		// A header refresh restarts paging, so bottom loading is re-enabled after a 101 message
		// turned it off.
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		activity.adapter.loadRecords(true);
	}
}
