/*
 * Drives paging for the lv_record list of ChooseProjectNameActivity. Reaching the bottom loads
 * more through the activity's adapter, and pulling the head reloads it.
 */
package com.garsalia.ytx.listener;

import android.widget.AbsListView;

import com.garsalia.frame.view.IListviewListener;

final class ChooseProjectListViewListener
  implements IListviewListener
{
  final ChooseProjectNameActivity activity;

  ChooseProjectListViewListener(ChooseProjectNameActivity paramChooseProjectNameActivity)
  {
    this.activity = paramChooseProjectNameActivity;
  }

  @Override
  public final void bottomViewUpdateContent(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3) {
    // Fires when paramInt1 + paramInt2 equals paramInt3, e.g. 90 + 10 == 100, but never when
    // paramInt3 is exactly 2. Above 100, fast scroll is switched on before the next page is
    // requested.
    if ((paramInt1 + paramInt2 == paramInt3) && (paramInt3 != 2)) {
      if (paramInt3 > 100) {
        this.activity.lv_record.setFastScrollEnabled(true);
      }
      this.activity.lv_record.setLoading(1);
      this.activity.adapter.loadPage(false, null);
    }
  }

  @Override
  public final void headViewUpdateContent() {
    // A head pull turns bottom refresh back on if it was off and turns fast scroll off. It then
    // calls loadPage with true, where bottom loading passes false.
    if (!this.activity.lv_record.isBottomRefresh()) {
      this.activity.lv_record.setBottomRefresh(true);
    }
      this.activity.lv_record.setFastScrollEnabled(false);
      this.activity.adapter.loadPage(true, null);
  }
}
