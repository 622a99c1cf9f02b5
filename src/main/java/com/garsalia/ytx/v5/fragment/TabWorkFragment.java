/*
 * Hosts a swipeable set of work pages with a tab strip, plus search, commit and type-selection
 * controls and a popup list of group names. MyPagerAdapter creates each page with the current
 * selectedIndex, records it in fmMaps and reloads it every time it is instantiated. A broadcast
 * receiver for ACTION_WORK_CHANGED is registered in onCreateView and removed in onDestroyView, so
 * those two calls must stay paired. After a restore from saved state, the next time the fragment
 * is shown it rebuilds the adapter and clears the per-tab caches.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.JYMaxHeightListView;
import com.garsalia.ytx.view.PagerSlidingTabStrip;

import java.util.HashMap;

public class TabWorkFragment extends JYFragment {
	public static String ACTION_WORK_CHANGED = "com.garsalia.ytx.fragment.TabWorkFragment";

	/**
	 * Its length sets both the page count and the number of keys resetCaches clears.
	 */
	static final String[] tabTitles = new String[] {
			"", "", "", "" };
 
	@InjectView(id = R.id.pager)
	private ViewPager mViewPager;
	@InjectView(id = R.id.bgView)
	private View bgView;
	/**
	 * Maps page position to its page, filled in instantiateItem; a re-created page replaces the
	 * old entry.
	 */
	@InjectInstance
	HashMap<Integer, WorkManagerFragment> fmMaps;

	String[] groupNames = new String[] {
			"", "", "", "", "", "",
			"" };
	String[] groupCodes = new String[] {
			"", "", "",
			"", "", "",
			"" };
	MyPagerAdapter pagerAdapter;

	@InjectView(id = R.id.tabs)
	private PagerSlidingTabStrip titleTabs;

	/**
	 * Passed to every new page; onHiddenChanged resets it to 0.
	 */
	int selectedIndex = 0;

	@InjectView(id = R.id.iv_search)
	private ImageButton iv_search;

	/**
	 * 完成按钮
	 */
	@InjectView(id = R.id.ibtn_commit)
	ImageButton ibtn_commit;

	/**
	 * 带滑动选择的弹出窗口
	 */
	PopupWindow groupPopup;

	@InjectView(id = R.id.tv_choosetype)
	TextView tv_choosetype;

	PopupWindow typePopup;

	/**
	 * Set only when the fragment was re-created from saved state, and consumed once by
	 * onHiddenChanged.
	 */
	private boolean needsRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			needsRefresh = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = findView(R.layout.v5_tab_fm_work_layout);

		iv_search.setOnClickListener(new WorkSearchClickListener(this));

		ibtn_commit.setOnClickListener(new TabWorkChooseClickListener(this));

		tv_choosetype.setOnClickListener(new WorkClickListener(this));

		pagerAdapter = new MyPagerAdapter(getFragmentManager());
		mViewPager.setAdapter(pagerAdapter);
		// A zero dip value converts to zero pixels, so pages sit edge to edge.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);

		titleTabs.setIndicatorColor(getActivity().getResources().getColor(R.color.v5_work_tab_color));
		titleTabs.enableTextColorSelector();
		titleTabs.setViewPager(mViewPager);
		titleTabs.setOnPageChangeListener(new TabWorkPageChangeListener(this, (byte) 0));

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_WORK_CHANGED);
		// Registered on the activity for each created view; onDestroyView removes it.
		getActivity().registerReceiver(receiver, intentFilter);

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Static so it can be called without an instance; it writes an empty string under the keys "0"
	 * up to the tab count minus one.
	 */
	static public void resetCaches() {
		for (int i = 0; i < tabTitles.length; i++) {
			UserPrefs.putUserString("" + i, "");
			UserPrefs.putUserString("" + i, "");
			UserPrefs.putUserString("" + i, "");
			UserPrefs.putUserString("" + i, "");
			UserPrefs.putUserString("" + i, "");
			UserPrefs.putUserString("" + i, "");
			UserPrefs.putUserString("" + i, "");
		}
	}

	// 在类型选择文字下方弹出分组列表
	void showGroupPopup() {
		View view = getActivity().getLayoutInflater().inflate(R.layout.group_pop_layout, null);
		JYMaxHeightListView listView = (JYMaxHeightListView) view.findViewById(R.id.lv_group);
		((ImageButton) view.findViewById(R.id.btn_manageGroup)).setVisibility(View.GONE);
		// "window" is the WINDOW_SERVICE name.
		WindowManager windowManager = (WindowManager) getActivity().getSystemService("window");
		int height = windowManager.getDefaultDisplay().getHeight();
		int width = windowManager.getDefaultDisplay().getWidth();
		// Caps the list at 40% of screen height, so 1920 px gives 768.
		listView.setMaxHeight((int) (height / 2.5));
		listView.setOnItemClickListener(new TabTypeItemClickListener(this));
		listView.setAdapter(new GroupNameAdapter(this, groupNames));
		// Half the screen width minus 100 px, so 1080 px gives 440.
		int popupWidth = width / 2 - 100;
		groupPopup = new PopupWindow(view, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		Drawable background = getResources().getDrawable(R.drawable.select_group_backgroud);
		// Focus together with a background drawable lets a touch outside the popup close it.
		groupPopup.setFocusable(true);
		groupPopup.setBackgroundDrawable(background);
		int[] location = new int[2];
		tv_choosetype.getLocationOnScreen(location);
		tv_choosetype.setSelected(true);
		int top = location[1];
		int anchorHeight = tv_choosetype.getHeight();
		groupPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
		// Centred horizontally, with its top edge at the anchor's bottom: screen y plus anchor
		// height.
		groupPopup.showAtLocation(tv_choosetype, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, top + anchorHeight);
		groupPopup.setOnDismissListener(new TabWorkDismissListener(this));
	}

	private BroadcastReceiver receiver = new WorkReceiver(this);

	public final PagerSlidingTabStrip getTitleTabs() {
		return titleTabs;
	}

	public final int getCurrentPage() {
		return mViewPager.getCurrentItem();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when becoming visible after a restore; clearing the flag first keeps it to one
		// rebuild.
		if (!hidden && needsRefresh) {
			needsRefresh = false;
			pagerAdapter = new MyPagerAdapter(getFragmentManager());
			resetCaches();
			tv_choosetype.setText("");
			selectedIndex = 0;
			mViewPager.setAdapter(pagerAdapter);
			titleTabs.setViewPager(mViewPager);
			titleTabs.populateTabs();
			pagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Caches are cleared once per fragment instance, on the first instantiation of page 0.
	 */
	boolean firstLoad = true;

	public class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public final void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			WorkManagerFragment item = WorkManagerFragment.newInstance(position, selectedIndex);
			item.setTabFragment(TabWorkFragment.this);
			return item;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged discard all pages and re-create them
			// with the current selectedIndex.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass may return a restored page instead of one from getItem, so the back
			// link and reload are applied here on every instantiation.
			WorkManagerFragment fragment = (WorkManagerFragment) super.instantiateItem(container, position);
			fmMaps.put(position, fragment);

			if (firstLoad && position == 0) {
				Logger.printLine("");
				resetCaches();
				firstLoad = false;
			}

			fragment.setTabFragment(TabWorkFragment.this);
			fragment.reload();
			return fragment;
		}

	}

}
