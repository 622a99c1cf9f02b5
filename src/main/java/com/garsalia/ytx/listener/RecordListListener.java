/*
 * Drives paging of the record list the same way as the project state list, but passes the
 * activity's current searchParams with every request, so a refresh keeps the active filter.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class RecordListListener implements IListviewListener {
	final RecordListActivity activity;

	RecordListListener(RecordListActivity recordListActivity) {
		activity = recordListActivity;
	}

	@Override
	public final void bottomViewUpdateContent(AbsListView view, int first, int visible, int total) {
		if (first + visible == total) {
			if (total == 2) { // 只有一个顶部，一个底部
				return;
			}
			// Fast scroll turns on past 100 rows; a header refresh turns it off again.
			if (total > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			// The adapter keeps its page number; the current search goes with each page.
			activity.adapter.loadPage(false, activity.searchParams);
		}
	}

	@Override
	public final void headViewUpdateContent() {
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		activity.adapter.loadPage(true, activity.searchParams);
	}
}
