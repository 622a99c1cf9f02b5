/*
 * Drives paging for the work list: reaching the bottom loads the next page, and pulling the header
 * reloads from the first page.
 */
package com.garsalia.ytx.v5.fragment;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class WorkListScrollListener implements IListviewListener {
    final WorkManagerFragment fragment;

    WorkListScrollListener(WorkManagerFragment workmanagerfragment) {
        fragment = workmanagerfragment;
    }

    @Override
    public final void bottomViewUpdateContent(AbsListView abslistview, int i,
            int j, int k) {
        // i is the first visible row, j the visible count and k the total, so i+j equal to k means
        // the last row is showing. A total of exactly 2 rows does not page, and more than 100 rows
        // turns on fast scroll.
        if (i + j == k && k != 2) {
            if (k > 100)
                fragment.lv_record.setFastScrollEnabled(true);
            fragment.lv_record.setLoading(1);
            fragment.loadPage(false);
        }
    }

    @Override
    public final void headViewUpdateContent() {
        if (!fragment.lv_record.isBottomRefresh())
            fragment.lv_record.setBottomRefresh(true);
        fragment.lv_record.setFastScrollEnabled(false);
        fragment.loadPage(true);
    }
}
