/*
 * Keeps FaceFragment's currentPosition and page dots in step with the face ViewPager. In dynamic
 * mode the pages after the static faceGroups hold the dynamic faces. Reaching the boundary
 * rebuilds the dots for the other set, and later pages are offset by faceGroups.size().
 */
package com.garsalia.ytx.v5.fragment;

import android.support.v4.view.ViewPager;

final class FacePageChangeListener implements ViewPager.OnPageChangeListener {
    final FaceFragment fragment;

    FacePageChangeListener(FaceFragment faceFragment) {
        this.fragment = faceFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public final void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public final void onPageSelected(int arg0) {
        if (fragment.isDynamic) {
            fragment.currentPosition = arg0;
            // This holds exactly when the last static page is selected. The dots are rebuilt for
            // the static set and that page's dot is selected.
            if (fragment.currentPosition == fragment.faceGroups.size() - 1
                    && arg0 == fragment.faceGroups.size() - 1) {
                fragment.initPoints(0);
                fragment.selectPoint(arg0);
            } else if (arg0 == fragment.faceGroups.size()) {// 动态表情
                fragment.initPoints(1);
            } else if (arg0 > fragment.faceGroups.size()) {
                // With 3 static groups, page 3 rebuilds the dots for the dynamic set and page 5
                // selects dot 2.
                fragment.selectPoint(arg0 - fragment.faceGroups.size());
            } else {
                fragment.selectPoint(arg0);
            }
        } else {
            fragment.currentPosition = arg0;
            fragment.selectPoint(arg0);
        }
    }
}
