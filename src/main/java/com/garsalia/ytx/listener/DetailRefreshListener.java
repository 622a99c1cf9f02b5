/*
 * Links the detail list's scroll and pull events to paged loading through the activity's adapter.
 * Reaching the bottom loads the next page, and pulling the header reloads from the start.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class DetailRefreshListener implements IListviewListener {
    final CustomerDetailActivity activity;

    DetailRefreshListener(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void bottomViewUpdateContent(AbsListView absListView, int i, int i2, int i3) {
        // Fires when the sum of the first two arguments equals the third, for example 8 + 12 ==
        // 20; a third value of exactly 2 is skipped. Fast scroll is turned on once the third value
        // passes 100.
        if (i + i2 == i3 && i3 != 2) {
            if (i3 > 100) {
                this.activity.lv_record.setFastScrollEnabled(true);
            }
            this.activity.lv_record.setLoading(1);
            this.activity.adapter.loadPage(false, null);
        }
    }

    @Override
    public final void headViewUpdateContent() {
        // A header refresh turns bottom loading back on if it was off and turns fast scroll off
        // before loading with true.
        if (!this.activity.lv_record.isBottomRefresh()) {
            this.activity.lv_record.setBottomRefresh(true);
        }
        this.activity.lv_record.setFastScrollEnabled(false);
        this.activity.adapter.loadPage(true, null);
    }
}
