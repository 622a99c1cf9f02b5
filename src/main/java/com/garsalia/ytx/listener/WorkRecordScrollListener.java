/*
 * Pages the work record list with the activity's current query filter. Reaching the bottom loads
 * the next page, and pulling the header reloads from the start. Unlike the check-in list, a header
 * pull keeps the filter.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class WorkRecordScrollListener implements IListviewListener {

	final WorkRecordListActivity activity;

	WorkRecordScrollListener(WorkRecordListActivity _act) {
		activity = _act;
	}

	@Override
	public final void bottomViewUpdateContent(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			int totalItemCount) {

		// This uses the same trigger as the check-in list: the last item must be visible and the
		// total must not be exactly 2.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 2) {
			if (totalItemCount > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			activity.loadRecords(false, activity.queryFilter);
		}
	}

	@Override
	public final void headViewUpdateContent() {

		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}

		// Fast scroll is switched off on a reload and turns back on once more than 100 items are
		// loaded.
		activity.lv_record.setFastScrollEnabled(false);

		activity.loadRecords(true, activity.queryFilter);
	}
}
