/*
 * Pages a work item's reply list. Reaching the last visible row loads the next page, and pulling
 * the header reloads from the start. Both are keyed by the work bean's getLevel value.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

/**
 * 工作回复列表事件接口
 */
final class ApproveDetailListListener implements IListviewListener {
	final ApproveDetailActivity act;

	ApproveDetailListListener(ApproveDetailActivity act) {
		this.act = act;
	}

	@Override
	public final void bottomViewUpdateContent(AbsListView paramAbsListView,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A total of exactly 2 rows never triggers a load. Above 100 rows, fast scroll is turned
		// on.
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& (totalItemCount != 2)) {
			if (totalItemCount > 100)
				act.lv_record.setFastScrollEnabled(true);
			act.lv_record.setLoading(1);
			act.adapter.loadPage(false, act.workBean.getLevel());
		}
	}

	@Override
	public final void headViewUpdateContent() {
		if (!act.lv_record.isBottomRefresh())
			act.lv_record.setBottomRefresh(true);
		act.lv_record.setFastScrollEnabled(false);
		act.adapter.loadPage(true, act.workBean.getLevel());
	}
}
