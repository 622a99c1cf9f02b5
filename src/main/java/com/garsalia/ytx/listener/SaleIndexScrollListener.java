/*
 * Drives paging for SaleIndexActivity's list: reaching the bottom loads the next page for the
 * selected tab, and a pull at the head reloads from the first page.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class SaleIndexScrollListener implements IListviewListener {
	final SaleIndexActivity activity;

	SaleIndexScrollListener(SaleIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void bottomViewUpdateContent(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The last row is visible when the first visible index plus the visible count equals the
		// total. A total of exactly 2 loads nothing, and more than 100 rows turns fast scrolling
		// on.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (totalItemCount != 2) {
				if (totalItemCount > 100) {
					activity.lv_record.setFastScrollEnabled(true);
				}
				activity.lv_record.setLoading(1);
				activity.adapter.loadPage(false, activity.selectedTab);
			}
		}
	}

	@Override
	public final void headViewUpdateContent() {
		// A pull re-enables bottom refresh, which handler message 101 turns off, and switches fast
		// scroll off again.
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		activity.adapter.loadPage(true, activity.selectedTab);
	}
}
