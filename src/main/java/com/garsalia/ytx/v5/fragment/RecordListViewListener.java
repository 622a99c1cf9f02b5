/*
 * Reacts to the list's scroll callbacks. Reaching the bottom loads more with refresh(false), and
 * pulling the head reloads with refresh(true) only while bottom refresh is enabled.
 */
package com.garsalia.ytx.v5.fragment;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class RecordListViewListener implements IListviewListener {
	final RecordFragment fragment;

	RecordListViewListener(RecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void bottomViewUpdateContent(final AbsListView arg0,
			final int arg1, final int arg2, final int arg3) {
		// Fires when arg1 + arg2 equals arg3, for example 20 + 10 == 30, except when arg3 is 2.
		// Fast scroll turns on once arg3 exceeds 100.
		if (arg1 + arg2 == arg3 && arg3 != 2) {
			if (arg3 > 100) {
				fragment.lv_record.setFastScrollEnabled(true);
			}
			fragment.lv_record.setLoading(1);
			fragment.refresh(false);
		}

	}

	@Override
	public void headViewUpdateContent()
	{
		if(fragment.bottomRefreshEnabled)
		{
			if(!fragment.lv_record.isBottomRefresh())
			{
				fragment.lv_record.setBottomRefresh(true);
			}
			fragment.lv_record.setFastScrollEnabled(false);
			fragment.refresh(true);
		}
	}
}
