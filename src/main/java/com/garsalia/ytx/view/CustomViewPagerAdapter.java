/*
 * Cycles a fixed array of views through a ViewPager that reports an almost endless page count,
 * mapping each position onto the array by modulo. Every element must be a CalendarView, since
 * instantiateItem casts it to attach the listener. destroyItem removes nothing, so views stay
 * attached. instantiateItem removes a view only when the pager already holds one child per array
 * element, then adds it again at index 0.
 */
package com.garsalia.ytx.view;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 
 * 该类为自定义PageView适配器类，循环显示一组CalendarView
 * 
 * @param <V>
 *            CalendarView实例
 */
public class CustomViewPagerAdapter<V extends View> extends PagerAdapter {
	/**
	 * View元素，这里是CalendarView
	 */
	private V[] views;

	/**
	 * 监听器对象
	 */
	private OnStateChangeListener listener;

	public CustomViewPagerAdapter(V[] views, OnStateChangeListener listener) {
		this.views = views;
		this.listener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 
	 * 获取所有页面的View
	 * 
	 * @return View[]
	 */
	public final V[] getViews() {
		return views;
	}

	@Override
	public int getCount() {
		
		// Integer.MAX_VALUE makes the pages practically endless; positions wrap onto the array in
		// instantiateItem.
		return Integer.MAX_VALUE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {		
	}

	@Override
	public boolean isViewFromObject(View container, Object object) {
		
		// instantiateItem returns the view itself as the page key, so identity is enough.
		return container == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Example: with 3 views, position 4 uses views[1]. The removal runs only when all 3 are
		// already children, so that view can be added again without still having a parent.
		if (((ViewPager) container).getChildCount() == views.length) {			
			((ViewPager) container).removeView(views[position%views.length]);
		}
		((CalendarView)views[position%views.length]).setOnStateChangeListener(listener);
		((ViewPager) container).addView(views[position%views.length], 0);
		return views[position%views.length];
	}

	@Override
	public Parcelable saveState() {
		
		// No state is saved, so the pages are rebuilt from positions on restore.
		return null;
	}

	@Override
	public void startUpdate(View container) {
		
	}

	@Override
	public void finishUpdate(View container) {
		
	}
}
