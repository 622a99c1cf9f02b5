/*
 * Pull-to-refresh hooks for the group list. Pulling the header turns off fast scroll and reloads
 * all groups, while reaching the bottom does nothing.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class GroupListViewListener implements IListviewListener {
	final GroupActivity activity;

	GroupListViewListener( GroupActivity activity ) {
		this.activity = activity;
	}
	@Override
	public final void bottomViewUpdateContent( final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount ) {
	}
	@Override
	public final void headViewUpdateContent() {
		activity.lv_group.setFastScrollEnabled( false );
		activity.loadGroups();
	}
}
