/*
 * Tab click handler that sets the strip's pager to the tab index fixed at construction, the same
 * behaviour as TabClickListener.
 */
package com.garsalia.ytx.view;

import android.view.View;

final class TabSelectClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip owner;

    TabSelectClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int i) {
        this.owner = pagerSlidingTabStrip;
        this.tabIndex = i;
    }

    private final int tabIndex;

    @Override
    public final void onClick(View v) {
        owner.pager.setCurrentItem(this.tabIndex);
    }
}
