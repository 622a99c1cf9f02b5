package com.garsalia.ytx.view;

import android.support.v4.view.ViewPager;

/**
 * Keeps the tab strip synced with the pager and forwards each event to the optional listener a.
 */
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
        // State 0 means idle, so the strip snaps to the current item with no offset.
        if (state == 0) {
            PagerSlidingTabStrip.access$4100(owner, owner.g.getCurrentItem(), 0);
        }

        if (owner.a != null) {
            owner.a.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        owner.i = position;
        owner.j = positionOffset;

        // Offset in pixels scales with the current tab's width; half a page on a 200 px tab gives
        // 100.
        PagerSlidingTabStrip.access$4100(owner, position,
                (int) (positionOffset * owner.f.getChildAt(position).getWidth()));
        owner.invalidate();

        if (owner.a != null) {
            owner.a.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

    }

    @Override
    public final void onPageSelected(int position) {
        PagerSlidingTabStrip.access$4300(owner, position);
        if (owner.a != null) {
            owner.a.onPageSelected(position);
        }
    }
}
