/*
 * Pull-to-refresh and load-more hooks for the fax record list. Reaching the last item asks the
 * activity's record loader for more. Pulling the header reloads with true.
 */
package com.garsalia.ytx.v3;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

/**
 * 滑动任务
 * 
 */
final class FaxRecordScrollListener implements IListviewListener {
	
	final FaxRecordDetailsActivity activity;
	
	FaxRecordScrollListener(FaxRecordDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 2) {// 滑动到底部时加载更多
			// Over 100 items fast scrolling is switched on, and a header refresh turns it off
			// again.
			if (totalItemCount > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			activity.recordLoader.loadRecords(false);
		}
	}

	@Override
	public void headViewUpdateContent() {
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		activity.recordLoader.loadRecords(true);
	}

}
