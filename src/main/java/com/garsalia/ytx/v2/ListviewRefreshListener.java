/*
 * Both callbacks do nothing, so header pulls and scrolling near the bottom of the record list
 * start no loading through this listener.
 */
package com.garsalia.ytx.v2;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class ListviewRefreshListener implements IListviewListener {

	final VoteRecordDetailsActivity activity;

	ListviewRefreshListener(VoteRecordDetailsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void headViewUpdateContent() {
	}

	@Override
	public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
