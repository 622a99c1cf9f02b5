/*
 * One-shot layout listener. After the first global layout, it unregisters itself, syncs
 * currentPosition with the pager's current item and scrolls the tab row to that tab.
 */
package com.garsalia.ytx.view;

import android.view.ViewTreeObserver;

final class TabLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PagerSlidingTabStrip owner;

    TabLayoutListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
        owner = pagerSlidingTabStrip;
    }

    @Override
    public final void onGlobalLayout() {
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);

        owner.currentPosition = owner.pager.getCurrentItem();
        PagerSlidingTabStrip.scrollToChild(owner, owner.currentPosition, 0);
    }
}
