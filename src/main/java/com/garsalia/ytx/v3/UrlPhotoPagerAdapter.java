/*
 * Pages through the activity's url list, creating a black-backed, full-size ImageView per page and
 * handing the loading to ImageLoaderHelper. Each page is added on creation and removed on destroy.
 */
package com.garsalia.ytx.v3;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;

/**
 * 通过路径加载大图
 */
final class UrlPhotoPagerAdapter extends PagerAdapter {
	
	/**
	 * Pages are created on demand from activity.urls by URL or path, not from prebuilt views.
	 */
	final CommonPhotoActivity activity;
	
	UrlPhotoPagerAdapter(CommonPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public int getCount() {
		// Reads the list size on every call, so changes to urls take effect after
		// notifyDataSetChanged.
		return activity.urls == null ? 0 : activity.urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = new ImageView(activity);
		view.setBackgroundColor(activity.getResources().getColor(R.color.black));
		// position is below getCount, so urls is non-null here.
		String srcPath = activity.urls.get(position);
		ImageLoaderHelper.displayImageDefault(srcPath,view);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
