/*
 * Sets the grid adapter's scrolling flag from the scroll state. It is true only during a fling and
 * false for touch scrolling and idle; onScroll does nothing.
 */
package com.garsalia.ytx.v3;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class ScrollStateListener implements OnScrollListener {

	final ChoicePhotoActivity activity;

	ScrollStateListener(ChoicePhotoActivity activity) {
		this.activity = activity;
	}

	public final void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {

		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE: {
			// 空闲状态
			activity.adapter.setScrolling(false);
			// On reaching idle the grid is redrawn, so items drawn while the flag was set are
			// rendered again with it cleared.
			activity.adapter.notifyDataSetChanged();
			break;
		}
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: {
			// 手指触摸滚动
			activity.adapter.setScrolling(false);
			break;
		}
		case OnScrollListener.SCROLL_STATE_FLING: {
			// 快速滑动
			activity.adapter.setScrolling(true);
			break;
		}
		}
	}

}
