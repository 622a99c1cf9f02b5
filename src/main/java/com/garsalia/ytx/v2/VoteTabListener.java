/*
 * Switches VoteRecordDetailsActivity between its two tabs: tab 0 sets refreshable and loads the
 * vote records, and tab 1 clears it and loads the per-key items. Any other index does nothing.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.view.TitleTabView;

final class VoteTabListener implements TitleTabView.OnTabClickListener {
  VoteTabListener(VoteRecordDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void OnTabClick(int index, String title) {
    switch (index) {
      case 0:
        activity.refreshable = true;
        activity.loadVoteRecords();
        break;
      case 1:
        activity.refreshable = false;
        activity.loadVoteRecordItems();
        break;
      default:
        break;
    }
  }

  private final VoteRecordDetailsActivity activity;
}
