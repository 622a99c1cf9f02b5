/*
 * Connects the pull-to-refresh list's callbacks to the file record activity. Scrolling to the last
 * row loads the next page, and pulling the header reloads from the start.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class FileRecordListViewListener implements IListviewListener {
	final FileRecordActivity activity;

	FileRecordListViewListener( FileRecordActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final void bottomViewUpdateContent( final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount ) {
		// Fires when the last row is visible. A total of exactly 2 rows does not trigger paging.
		if( ( firstVisibleItem + visibleItemCount ) == totalItemCount
				&& totalItemCount != 2 ) {
			// Fast scroll turns on only after more than 100 rows and is turned off again by a head
			// refresh.
			if( totalItemCount > 100 ) activity.lv_record.setFastScrollEnabled( true );
			activity.lv_record.setLoading( 1 );
			activity.loadPage( false );
		}
	}

	@Override
	public final void headViewUpdateContent() {
		// Re-enables bottom refresh so paging works again after a reload.
		if( !activity.lv_record.isBottomRefresh() ) activity.lv_record.setBottomRefresh( true );
		activity.lv_record.setFastScrollEnabled( false );
		activity.loadPage( true );
	}

}
