/*
 * Pull-to-refresh and load-more hooks for the remark list. Reaching the last item asks the
 * activity's adapter for the next page for the current contact. Pulling the header reloads that
 * contact's remarks with true.
 */
package com.garsalia.ytx.v3;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

/**
 * 滑动任务
 * 
 */
final class ContactRemarkScrollListener implements IListviewListener {
	
	final ContactRemarkActivity activity;
	
	ContactRemarkScrollListener(ContactRemarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount != 2) {// 滑动到底部时加载更多
			// Past 100 items the list gets fast scrolling, and a header refresh switches it off
			// again.
			if (totalItemCount > 100) {
				activity.lv_record.setFastScrollEnabled(true);
			}
			activity.lv_record.setLoading(1);
			activity.adapter.loadPage(false, activity.contactId);
		}
	}

	@Override
	public void headViewUpdateContent() {
		if (!activity.lv_record.isBottomRefresh()) {
			activity.lv_record.setBottomRefresh(true);
		}
		activity.lv_record.setFastScrollEnabled(false);
		// true starts paging over, while the bottom load passes false.
		activity.adapter.loadPage(true, activity.contactId);
	}

}
