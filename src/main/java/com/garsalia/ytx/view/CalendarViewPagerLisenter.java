/*
 * Tracks ViewPager page changes over a fixed ring of CalendarView pages. It tells the view for the
 * selected page to go forward or back, depending on whether the new page index is above or below
 * the previous one.
 */
package com.garsalia.ytx.view;

import android.support.v4.view.ViewPager;

/**
 * 日历翻页监听器
 * 
 */
public class CalendarViewPagerLisenter implements ViewPager.OnPageChangeListener {
    /**
     * Starting point for the direction comparison before any page is selected.
     */
    int lastPage = 498;
    private int position;
    private SlideDirection slideDirection = SlideDirection.NO_SILDE;
    private CalendarView[] calendarViews;

    public CalendarViewPagerLisenter(CustomViewPagerAdapter<CalendarView> adapter) {
        this.calendarViews = adapter.getViews();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 获取当前显示calendarview 页数
     */
    public final int getCurrentIndex() {
        // Maps the last selected page onto the ring. For example, page 499 with three views gives
        // index 1, and before any selection the result is 0.
        return position % calendarViews.length;
    }

    @Override
    public void onPageSelected(int page) {
        position = page;
        // Selecting the same page again leaves the direction at NO_SILDE, so no view is told to
        // move.
        if (page > lastPage) {
            slideDirection = SlideDirection.RIGHT;
        } else if (page < lastPage) {
            slideDirection = SlideDirection.LEFT;
        }
        lastPage = page;

        if (slideDirection == SlideDirection.RIGHT) {
            // For example, after page 498, selecting 499 with three views calls
            // calendarViews[1].showNext().
            calendarViews[page % calendarViews.length].showNext();
        } else if (slideDirection == SlideDirection.LEFT) {
            calendarViews[page % calendarViews.length].showPrevious();
        }
        // Cleared so the next call depends only on its own comparison.
        slideDirection = SlideDirection.NO_SILDE;
    }
}
