/*
 * Switches the photo grid's adapter into placeholder mode while a fling is in progress, and back
 * out on a touch scroll or when scrolling stops.
 */
package com.garsalia.frame;

import android.widget.AbsListView;

final class PhotoScrollListener implements AbsListView.OnScrollListener {
	final ChoicePhotoActivity activity;

	PhotoScrollListener(ChoicePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			activity.adapter.setPlaceholderMode(true);
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			activity.adapter.setPlaceholderMode(false);
			// Rebinding on idle redraws the cells that were drawn during the fling, now with
			// placeholder mode off.
			activity.adapter.notifyDataSetChanged();
			break;

		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			activity.adapter.setPlaceholderMode(false);
			break;
		default:
			break;
		}
	}
}
