/*
 * Drives paging of the memo list: reaching the bottom loads the next page, and pulling the head
 * reloads from the start.
 */
package com.garsalia.ytx.v3;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class MemoListScrollListener implements IListviewListener {
    final MemoListActivity activity;

    MemoListScrollListener(MemoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void bottomViewUpdateContent(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last item is visible, for example first 10 plus 5 visible equals a total
        // of 15. A total of exactly 2 is skipped, and fast scroll turns on past 100 items.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 2) {
            if (totalItemCount > 100) {
                activity.lv_record.setFastScrollEnabled(true);
            }
            activity.lv_record.setLoading(1);
            activity.adapter.loadPage(false);
        }
    }

    @Override
    public void headViewUpdateContent() {
        if (!activity.lv_record.isBottomRefresh()) {
            activity.lv_record.setBottomRefresh(true);
        }
        activity.lv_record.setFastScrollEnabled(false);
        activity.adapter.loadPage(true);
    }

}
