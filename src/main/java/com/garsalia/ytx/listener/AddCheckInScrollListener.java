/*
 * Pages the check-in record list. Reaching the bottom loads the next page with the activity's
 * current date range, and pulling the header reloads the first page with both dates cleared.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class AddCheckInScrollListener implements IListviewListener {

	final AddCheckInActivity activity;

	AddCheckInScrollListener(AddCheckInActivity _act) {
		activity = _act;
	}

	@Override
	public final void bottomViewUpdateContent(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {

		// Example: first 5, visible 5, total 10 loads the next page; a total of exactly 2 never
		// triggers a load.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 2) {
			// Fast scroll turns on once the list passes 100 items and is turned off again by a
			// header refresh.
			if (totalItemCount > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}

			activity.lv_record.setLoading(1);
			activity.recordAdapter.loadPage(false, activity.startDate,
					activity.endDate);
		}
	}

	@Override
	public final void headViewUpdateContent() {

		// Re-enables bottom loading before the reload if it had been switched off.
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}

		activity.lv_record.setFastScrollEnabled(false);

		activity.startDate = null;
		activity.endDate = null;

		activity.recordAdapter.loadPage(true, activity.startDate,
				activity.endDate);
	}
}
