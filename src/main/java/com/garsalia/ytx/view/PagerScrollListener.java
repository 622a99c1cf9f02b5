/*
 * Relays ViewPager page events to the tab strip, then to the strip's own pageChangeListener when
 * one is set. While scrolling, it stores the position and offset, scrolls the tab row in step and
 * redraws. When the pager settles, it snaps to the current item; on selection, it updates the
 * selected tab.
 */
package com.garsalia.ytx.view;

import android.support.v4.view.ViewPager;

final class PagerScrollListener implements ViewPager.OnPageChangeListener {
    final PagerSlidingTabStrip owner;

    private PagerScrollListener(PagerSlidingTabStrip pagerSlidingTabStrip) {
        owner = pagerSlidingTabStrip;
    }

    PagerScrollListener(PagerSlidingTabStrip pagerSlidingTabStrip, byte b) {
        this(pagerSlidingTabStrip);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so once the pager settles, the strip aligns with
        // the current item at zero offset.
        if (state == 0) {
            PagerSlidingTabStrip.scrollToChild(owner, owner.pager.getCurrentItem(), 0);
        }

        if (owner.pageChangeListener != null) {
            owner.pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        owner.currentPosition = position;
        owner.positionOffset = positionOffset;

        // The pixel offset is the fraction times the current tab's width: for example, 0.25 of a
        // 200 px tab gives 50.
        PagerSlidingTabStrip.scrollToChild(owner, position,
                (int) (positionOffset * owner.tabsContainer.getChildAt(position).getWidth()));
        owner.invalidate();

        if (owner.pageChangeListener != null) {
            owner.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public final void onPageSelected(int position) {
        PagerSlidingTabStrip.updateSelectedTab(owner, position);
        if (owner.pageChangeListener != null) {
            owner.pageChangeListener.onPageSelected(position);
        }
    }
}
