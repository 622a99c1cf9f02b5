/*
 * Switches the photo grid's adapter to default icons while the grid flings. It switches back when
 * the user drags or the grid comes to rest.
 */
package com.garsalia.ytx.v5.photo;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

// GridView滚动监听
final class GridScrollListener implements OnScrollListener {
    final V5_ChoicePhotoActivity activity;

    GridScrollListener(V5_ChoicePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case OnScrollListener.SCROLL_STATE_IDLE:
            // Only the idle state calls notifyDataSetChanged, so the visible rows are redrawn with
            // the flag off once scrolling stops.
            activity.adapter.setShowDefaultIcon(false);
            activity.adapter.notifyDataSetChanged();
            break;
        case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            // During a drag the flag is cleared without a redraw, and rows that scroll into view
            // are drawn with it off.
            activity.adapter.setShowDefaultIcon(false);

            break;
        case OnScrollListener.SCROLL_STATE_FLING:
            activity.adapter.setShowDefaultIcon(true);
            break;
        }

    }
}
