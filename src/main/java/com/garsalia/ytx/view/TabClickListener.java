/*
 * Tab click handler that switches the strip's pager to the fixed tab index captured when the
 * listener was built.
 */
package com.garsalia.ytx.view;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    private final int tabIndex;
    final PagerSlidingTabStrip owner;

    TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int i) {
        owner = pagerSlidingTabStrip;
        this.tabIndex = i;
    }

    @Override
    public final void onClick(View v) {
        owner.pager.setCurrentItem(this.tabIndex);
    }
}
