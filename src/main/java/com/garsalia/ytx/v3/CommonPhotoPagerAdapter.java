/*
 * Pages over a list of prebuilt views. The count is taken once in the constructor, so later
 * changes to the list are not seen by this adapter.
 */
package com.garsalia.ytx.v3;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

final class CommonPhotoPagerAdapter extends PagerAdapter {

	final CommonPhotoActivity activity;
	
	private ArrayList<View> views;
	private int count;

	public CommonPhotoPagerAdapter(CommonPhotoActivity activity, ArrayList<View> views) {
		this.activity = activity;
		this.views = views;
		this.count = (views == null ? 0 : views.size());
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The guard keeps the modulo from dividing by zero when there are no views.
		if (this.count > 0) {
			((ViewPager) container).removeView(this.views.get(position % this.count));
		}
	}

	@Override
	public void finishUpdate(View view) {
		
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every page be recreated on notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		try {
			((ViewPager) container).addView(this.views.get(position
					% this.count), 0);
		} catch (Exception e) {
			;
		}
		return this.count > 0 ? this.views.get(position % this.count)
				: this.views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are keyed by the view itself, which is what instantiateItem returns.
		return view == object;
	}

}
