/*
 * Reloads a page of the work pager when it becomes selected, if fmMaps holds a fragment for that
 * position; scroll callbacks do nothing.
 */
package com.garsalia.ytx.v5.fragment;

import android.support.v4.view.ViewPager;

final class TabWorkPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabWorkFragment fragment;

    private TabWorkPageChangeListener(TabWorkFragment tabworkfragment) {
        fragment = tabworkfragment;
    }

    /**
     * The byte argument is ignored; this constructor only gives package access to the private one.
     */
    TabWorkPageChangeListener(TabWorkFragment tabworkfragment, byte byte0) {
        this(tabworkfragment);
    }

    @Override
    public final void onPageScrollStateChanged(int n) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int i) {
        // Positions with no entry in fmMaps are skipped.
        if (fragment.fmMaps.get(i) != null)
            fragment.fmMaps.get(i).reload();
    }
}
