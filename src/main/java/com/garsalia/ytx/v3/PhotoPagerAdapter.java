/*
 * Pages over prebuilt image views for the photo viewer, wrapping positions by modulo over the view
 * count. setViews lets a deletion replace the list and count before notifyDataSetChanged.
 */
package com.garsalia.ytx.v3;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class PhotoPagerAdapter extends PagerAdapter {

	final PhotoActivity activity;
	
	private ArrayList<View> views;
	private int count;

	public PhotoPagerAdapter(PhotoActivity activity, ArrayList<View> views) {
		this.activity = activity;
		this.views = views;
		this.count = (views == null ? 0 : views.size());
	}

	public void setViews(ArrayList<View> views) {
		this.views = views;
		// Call this whenever the list changes, since getCount returns this cached value rather
		// than views.size().
		this.count = (views == null ? 0 : views.size());
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Removal is skipped when empty so the modulo never divides by zero.
		if (count > 0) {
			((ViewPager) container).removeView(views.get(position % count));
		}
	}

	@Override
	public void finishUpdate(View view) {
		
	}

	@Override
	public int getCount() {
		return count;
	}

	/**
	 * 返回POSITION_NONE，使notifyDataSetChanged时重新创建所有页面
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		try {
			((ViewPager) container).addView(views.get(position % count), 0);
		} catch (Exception e) {
			;
		}

		// With 3 views, position 4 maps to view 1.
		return count > 0 ? views.get(position % count) : views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
