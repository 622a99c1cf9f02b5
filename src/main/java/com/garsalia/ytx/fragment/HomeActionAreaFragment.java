/*
 * A home-screen area with two swipeable pages and a row of dot indicators. The dot for the current
 * page shows point_yes. onCreateView inflates both page layouts into a list and builds one dot per
 * page. It also gives the ViewPager a ViewPagerAdapter and registers this fragment as the page
 * listener. setUnreadCount stores the count and calls notifyDataSetChanged. Because the adapter
 * answers POSITION_NONE, that rebuilds the pages, and instantiateItem then shows the new count on
 * page 0.
 */
package com.garsalia.ytx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;

import java.util.ArrayList;

public class HomeActionAreaFragment extends Fragment implements
        ViewPager.OnPageChangeListener {

    LayoutInflater inflater=null;
    ArrayList<View> pages = null;
    ImageView[] pointViews=null;

    ViewPager viewPager=null;
    ViewGroup rootView=null;
    ViewGroup pointLayout=null;
    ViewPagerAdapter pagerAdapter=null;

    ImageView hintLeft = null;
    ImageView hintRight = null;
    RelativeLayout leftArea = null;
    RelativeLayout rightArea = null;

    int unreadCount = 0;

    /**
     * viewPager is set only in onCreateView, so calling this before the view exists throws
     * NullPointerException.
     */
    public final void showFirstPage() {
        viewPager.setCurrentItem(0);
    }

    public final void setUnreadCount(int count) {
        unreadCount = count;
        // A count set before the adapter exists is kept and used when the pages are first built.
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int[] layouts = new int[]{R.layout.home_action_area_item1,
                R.layout.home_action_area_item2};
        this.inflater = inflater;
        rootView = (ViewGroup) this.inflater.inflate(
                R.layout.home_action_area_fragment, null);

        // 页面列表
        pages = new ArrayList<View>();
        for (int layout : layouts) {
            pages.add(this.inflater.inflate(layout, null));
        }

        // 标识点列表
        this.pointViews = new ImageView[pages.size()];

        // 翻页标识图
        this.viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        this.pointLayout = (ViewGroup) rootView.findViewById(R.id.pointLayout);
        // All the dots share one LayoutParams object. Only dot 0 starts highlighted, which matches
        // the pager's first page.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < pointViews.length; i++) {
            pointViews[i] = new ImageView(getActivity());
            pointViews[i].setLayoutParams(params);
            pointViews[i].setPadding(5, 1, 5, 1);

            if (i == 0) {
                this.pointViews[i].setImageDrawable(getResources().getDrawable(
                        R.drawable.point_yes));
            } else {
                this.pointViews[i].setImageDrawable(getResources().getDrawable(
                        R.drawable.point_no));
            }
            this.pointLayout.addView(this.pointViews[i]);
        }
        
        pagerAdapter = new ViewPagerAdapter(pages);
        // With a limit of 2, both pages stay attached while either one is visible.
        this.viewPager.setOffscreenPageLimit(2);
        this.viewPager.setAdapter(pagerAdapter);

        this.viewPager.setOnPageChangeListener(this);

        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int page) {
        // Exactly one dot is highlighted: the one whose index equals the selected page.
        for (int item = 0; item < pointViews.length; item++) {
            if (page == item) {
                pointViews[item].setImageDrawable(getResources().getDrawable(
                        R.drawable.point_yes));
            } else {
                pointViews[item].setImageDrawable(getResources().getDrawable(
                        R.drawable.point_no));
            }
        }
    }

    /**
     * 
     * 翻页适配器
     * 
     */
    public class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
        ArrayList<View> views = null;

        /**
         * Holds the caller's list itself, so pages must not be added or removed behind the
         * adapter's back.
         */
        public ViewPagerAdapter(ArrayList views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View container, int position, Object arg2) {
            ((ViewPager) container).removeView(views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * 通知数据修改
         */
        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged destroys and re-creates each
            // page instead of leaving the views as they were.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View view = views.get(position);
            ((ViewPager) container).addView(view);
            // Only page 0 has the unread badge. A count of 0 or less hides it, and 5 shows "5".
            if (position == 0) {
                TextView tvUnreadCount = (TextView) view
                        .findViewById(R.id.message_conversation);
                if (unreadCount > 0) {
                    tvUnreadCount.setVisibility(View.VISIBLE);
                    tvUnreadCount.setText("" + unreadCount);
                } else {
                    tvUnreadCount.setVisibility(View.GONE);
                }
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity is enough for
            // this check.
            return arg0 == arg1;
        }

    }

}
