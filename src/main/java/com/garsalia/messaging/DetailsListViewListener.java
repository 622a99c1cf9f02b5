package com.garsalia.messaging;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

/**
 * Same paging rules as the record list: load more at the bottom, reload from the start on header
 * refresh.
 */
final class DetailsListViewListener implements IListviewListener {
	final RecordDetailsActivity activity;

	DetailsListViewListener(RecordDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void bottomViewUpdateContent(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A total of exactly 2 never triggers a bottom load.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 2) {
			if (totalItemCount > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			activity.adapter.loadRecords(false);
		}
	}

	@Override
	public final void headViewUpdateContent() {
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		activity.adapter.loadRecords(true);
	}
}
