package com.garsalia.ytx.v2;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

/**
 * Drives paging for the call-record list: pulling down reloads from the start, and reaching the
 * bottom loads the next batch.
 */
final class DialRefreshListener implements IListviewListener {
  DialRefreshListener(DialActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void bottomViewUpdateContent(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Fires when the last row is visible, except when totalItemCount is exactly 2; past 100 rows
    // fast scroll is turned on.
    if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 2) {
      if (totalItemCount > 100) {
        activity.lv_record.setFastScrollEnabled(true);
      }
      activity.loadRecords(false);
    }
  }

  @Override
  public final void headViewUpdateContent() {
    // A fresh reload re-enables bottom refresh and turns fast scroll off before loading with
    // isRefresh true.
    if (!activity.lv_record.isBottomRefresh()) {
      activity.lv_record.setBottomRefresh(true);
    }
    activity.lv_record.setFastScrollEnabled(false);
    activity.loadRecords(true);
  }

  final DialActivity activity;
}
