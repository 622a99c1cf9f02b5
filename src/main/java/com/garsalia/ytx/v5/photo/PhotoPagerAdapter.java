/*
 * Supplies a ViewPager with a list of prepared views, one per page, and caches the list size in
 * count. setViews replaces both the list and the count. getItemPosition always returns
 * POSITION_NONE, so notifyDataSetChanged makes the pager recreate every page.
 */
package com.garsalia.ytx.v5.photo;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class PhotoPagerAdapter extends PagerAdapter {
    /**
     * Size from the last constructor or setViews call, or 0 when views is null. getCount and the
     * modulo in instantiateItem and destroyItem use it.
     */
    private int count;
    private ArrayList<View> views;
    final V5_PhotoActivity activity;

    public PhotoPagerAdapter(V5_PhotoActivity activity, ArrayList<View> views) {
        this.activity = activity;
        this.views = views;
        this.count = views == null ? 0 : views.size();
    }

    public final void setViews(ArrayList<View> views) {
        this.views = views;
        this.count = views == null ? 0 : views.size();
    }

    @Override
    public final void destroyItem(View view, int position, Object object) {
        if (this.count > 0) {
            ((ViewPager) view).removeView(this.views.get(position % this.count));
        }
    }

    @Override
    public final void finishUpdate(View view) {
    }

    @Override
    public final int getCount() {
        return this.count;
    }

    @Override
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public final Object instantiateItem(View view, int position) {
        try {
            ((ViewPager) view).addView(this.views.get(position % this.count), 0);
        } catch (Exception ex) {
        }
        // The modulo keeps the index inside the list. For example, position 4 with 3 views maps to
        // view 1.
        if (this.count > 0) {
            return this.views.get(position % this.count);
        }
        return this.views.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, so a page matches only the object that instantiateItem
        // returned for it.
        return view == object;
    }
}
