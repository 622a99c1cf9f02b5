/*
 * Pages the payment list. Scrolling to the last row loads the next page, and pulling the header
 * reloads from the start. Both calls pass null to loadPage.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

/**
 * 列表上拉下拉事件
 * 
 */
final class BackMoneyListListener implements IListviewListener {
	final BackMoneyActivity act;

	BackMoneyListListener(BackMoneyActivity act) {
		this.act = act;
	}

	@Override
	public final void bottomViewUpdateContent(AbsListView paramAbsListView,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if ((firstVisibleItem + visibleItemCount == totalItemCount)
				&& (totalItemCount != 2)) {
			// A total of exactly 2 rows is skipped and never loads.
			if (totalItemCount > 100)
				act.lv_record.setFastScrollEnabled(true);// 大于100时启用快速滚动
			act.lv_record.setLoading(1);// 状态改为加载中
			act.adapter.loadPage(false, null);
		}

	}

	@Override
	public final void headViewUpdateContent() {
		// Bottom refresh is turned back on here because BackMoneyHandler's last-page message turns
		// it off. Without this, paging would stay stopped after a reload.
		if (!act.lv_record.isBottomRefresh())
			act.lv_record.setBottomRefresh(true);
		act.lv_record.setFastScrollEnabled(false);
		act.adapter.loadPage(true, null);
	}
}
