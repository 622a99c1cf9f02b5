/*
 * Drives paging and pull-to-refresh for the customer list: reaching the bottom loads the next
 * page, and pulling the header reloads from the start.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class CustomerListRefreshListener implements IListviewListener {
	final CustomerListActivity activity;

	CustomerListRefreshListener(CustomerListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Fires only when the last row is visible, and never when the total is exactly 2 rows.
		if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 2) {
			// Fast scrolling turns on once more than 100 rows are present and turns off again on a
			// header refresh.
			if (totalItemCount > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			activity.loadCustomers(false);
		}
	}

	@Override
	public final void headViewUpdateContent() {
		// Bottom paging is switched back on at each header refresh before the reload starts.
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		activity.loadCustomers(true);
	}
}
