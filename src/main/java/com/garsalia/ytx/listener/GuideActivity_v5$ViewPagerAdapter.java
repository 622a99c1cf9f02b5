package com.garsalia.ytx.listener;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages are the prebuilt views themselves, with one view per position and none created here.
 */
public class GuideActivity_v5$ViewPagerAdapter extends PagerAdapter {
	ArrayList<View> views = null;
	final GuideActivity_v5 activity;

	public GuideActivity_v5$ViewPagerAdapter(GuideActivity_v5 activity, ArrayList<View> views) {
		this.activity = activity;
		this.views = views;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
