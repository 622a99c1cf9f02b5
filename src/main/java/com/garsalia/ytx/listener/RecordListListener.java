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
			// Header and footer only means there are no rows to page.
			if (total == 2) { // 只有一个顶部，一个底部
				return;
			}
			if (total > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			// Passes the current pageNum; whether it moves forward is up to recordLoader.
			activity.recordLoader.loadRecords(false, activity.pageNum);
		}
	}

	@Override
	public final void headViewUpdateContent() {
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		activity.recordLoader.loadRecords(true, activity.pageNum);
	}
}
