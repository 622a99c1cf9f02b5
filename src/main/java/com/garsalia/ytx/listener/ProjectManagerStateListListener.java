/*
 * Drives paging of the project state list: reaching the bottom loads the next page, and pulling
 * the header reloads from the first page.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

/**
 * 项目对话：滑动监听
 */
final class ProjectManagerStateListListener implements IListviewListener {

	final ProjectManagerStateActivity activity;

	ProjectManagerStateListListener(ProjectManagerStateActivity projectManagerStateActivity) {
		activity = projectManagerStateActivity;
	}

	@Override
	public final void bottomViewUpdateContent(AbsListView view, int first, int visible, int total) {
		if (first + visible == total) {
			if (total == 2) { // 只有一个顶部，一个底部
				return;
			}
			// Fast scroll is switched on past 100 rows and off again by a header refresh.
			if (total > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			activity.adapter.loadData(false);
		}
	}

	@Override
	public final void headViewUpdateContent() {
		if (!activity.lv_record.isBottomRefresh()) {
			// Bottom refresh is turned back on here because message 101 switches it off at the
			// last page.
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		activity.adapter.loadData(true);
	}
}
