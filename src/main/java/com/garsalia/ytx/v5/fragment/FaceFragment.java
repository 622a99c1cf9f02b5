/*
 * Shows an emoji picker as a ViewPager of grid pages, with a row of dots for the current page and,
 * in dynamic mode, a bottom tab that jumps between the static and dynamic sets. onCreateView reads
 * both page lists from the FaceManager singleton. It builds one GridView per page, static pages
 * first and dynamic pages after them, so the dynamic set starts at pager index faceGroups.size().
 * initPoints rebuilds the dot row for one set, and selectPoint highlights a dot within that row,
 * so selectPoint must run after initPoints.
 */
package com.garsalia.ytx.v5.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CategoryInfo;
import com.garsalia.ytx.v4.face.FaceGridAdapter;
import com.garsalia.ytx.v4.face.FaceManager;
import com.garsalia.ytx.v4.face.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FaceFragment extends JYFragment {

	// 表情页的监听事件
	FaceSelectListener listener;
	EditText editText;
	// 九宫格每页数组
	List<List<CategoryInfo>> faceGroups;

	/**
	 * Pages of the dynamic set. They are added to the pager only when isDynamic is true, but
	 * initPoints reads their count whenever it is called with a non-zero position.
	 */
	private List<List<CategoryInfo>> bigFaceGroups;

	// 表情集合
	List<FaceGridAdapter> adapters;
	// 表情页界面集合
	private ArrayList<View> pageViews;

	// 游标显示布局
	@InjectView(id = R.id.line_point)
	private LinearLayout line_point;

	// 游标点集合
	private ArrayList<ImageView> pointViews;

	// 表情选项
	@InjectView(click = "buttomBtnClick", id = R.id.itb_face)
	private ImageButton itb_face;
	@InjectView(click = "buttomBtnClick", id = R.id.ibtn_static_image)
	private ImageButton ibtn_static_image;

	@InjectView(id = R.id.ll_faceBottomTab)
	private LinearLayout ll_faceBottomTab;

	@InjectView(id = R.id.vp_contains)
	private ViewPager vp_face;

	/**
	 * Parsed from a numeric fragment tag in onCreateView. It stays 2000 when the tag is empty or
	 * "dynamic", and keeps its previous value when the tag is not a number.
	 */
	int tagValue = 2000;

	/**
	 * Set by the bottom tabs to the pager index they jump to.
	 */
	int currentPosition = 0;

	boolean isDynamic = false;// 是否有动态表情

	public void buttomBtnClick(View v) {
		switch (v.getId()) {
		case R.id.itb_face:
			vp_face.setCurrentItem(0);// 表情从第1页开始
			initPoints(0);
			currentPosition = 0;
			ibtn_static_image.setSelected(false);
			itb_face.setSelected(true);
			break;
		case R.id.ibtn_static_image:
			// Dynamic pages follow the static ones, so with 3 static pages the first dynamic page
			// is pager index 3.
			vp_face.setCurrentItem(faceGroups.size());
			currentPosition = faceGroups.size();
			ibtn_static_image.setSelected(true);
			itb_face.setSelected(false);
			break;
		}
	}

    /**
     * 初始化游标
     * @param position
     */
	final void initPoints(int position) {
		// 滑动界面改变游标状态
		int size = 0;
		// Position 0 selects the static set and any other value selects the dynamic set. The row
		// is cleared and one 8×8 pixel dot with 10 pixel side margins is added per page of that
		// set, with the first dot highlighted (d2) and the rest plain (d1). For example, 3 static
		// pages give three dots with the first highlighted.
		pointViews = new ArrayList<ImageView>();
		if (position == 0) {
			size = faceGroups.size();
			line_point.removeAllViews();
			ibtn_static_image.setSelected(false);
			itb_face.setSelected(true);
		} else {
			size = bigFaceGroups.size();
			line_point.removeAllViews();
			ibtn_static_image.setSelected(true);
			itb_face.setSelected(false);
		}

		for (int i = 0; i < size; i++) {
			ImageView pointView = new ImageView(getActivity());
			pointView.setBackgroundResource(R.drawable.d1);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayoutParams.leftMargin = 10;
			linearLayoutParams.rightMargin = 10;
			linearLayoutParams.width = 8;
			linearLayoutParams.height = 8;
			line_point.addView(pointView, linearLayoutParams);
			if (i == 0) {
				pointView.setBackgroundResource(R.drawable.d2);
			}
			pointViews.add(pointView);
		}
	}

	/**
	 * 填充表情的对象
	 * 
	 * @param editText
	 */
	public final void setEditText(EditText editText) {
		this.editText = editText;
	}

	/**
	 * 设置点击表情事件的监听器
	 * 
	 * @param listener
	 */
	public final void setListener(FaceSelectListener listener) {
		this.listener = listener;
	}

	public final void selectPoint(int index) {
		// 滑动界面改变游标状态
		for (int i = 0; i < pointViews.size(); i++) {
			if (index == i) {
				pointViews.get(index).setBackgroundResource(R.drawable.d2);
			} else {
				pointViews.get(i).setBackgroundResource(R.drawable.d1);
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = findView(R.layout.face_layout);
		this.faceGroups = FaceManager.getInstance().staticPages;
		this.bigFaceGroups = FaceManager.getInstance().dynamicPages;
		// Only the exact tag "dynamic" enables the dynamic set and its bottom tab; any other tag
		// leaves the tab as the layout defines it.
		if (!TextUtils.isEmpty(getTag()) && "dynamic".equals(getTag())) {
			isDynamic = true;
		}
		if (isDynamic) {
			ll_faceBottomTab.setVisibility(View.VISIBLE);
		}
		try {
			// A tag that is neither empty nor "dynamic" is parsed as an int. A non-numeric tag
			// throws NumberFormatException, which is caught and printed.
			if (!"dynamic".equals(getTag())
					&& !TextUtils.isEmpty(getTag())) {
				tagValue = Integer.parseInt(getTag());
			} else {
				tagValue = 2000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pageViews = new ArrayList<View>();
		adapters = new ArrayList<FaceGridAdapter>();
		for (int i = 0; i < faceGroups.size(); i++) {
			GridView view2 = new GridView(getActivity());
			FaceGridAdapter adapter = new FaceGridAdapter(getActivity(),
					faceGroups.get(i));
			view2.setAdapter(adapter);
			adapters.add(adapter);
			view2.setOnItemClickListener(new FaceItemClickListener(this));
			// Static pages use seven columns; the dynamic pages below use four.
			view2.setNumColumns(7);
			view2.setBackgroundColor(Color.WHITE);
			view2.setHorizontalSpacing(1);
			view2.setVerticalSpacing(10);
			view2.setCacheColorHint(0);
			view2.setSelector(new ColorDrawable(Color.TRANSPARENT));
			view2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT));
			view2.setGravity(android.view.Gravity.CENTER);
			
			pageViews.add(view2);
			
		}
		
		if (isDynamic) {
			for (int i = 0; i < bigFaceGroups.size(); i++) {
				GridView view2 = new GridView(getActivity());

				FaceGridAdapter adapter = new FaceGridAdapter(getActivity(),
						bigFaceGroups.get(i));
				view2.setAdapter(adapter);
				adapters.add(adapter);
				view2.setOnItemClickListener(new FaceItemClickListener(this));
				view2.setNumColumns(4);
				view2.setBackgroundColor(Color.WHITE);
				view2.setHorizontalSpacing(1);
				view2.setVerticalSpacing(10);
				view2.setCacheColorHint(0);
				view2.setSelector(new ColorDrawable(Color.TRANSPARENT));
				view2.setLayoutParams(new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				view2.setGravity(android.view.Gravity.CENTER);
				
				pageViews.add(view2);
				
			}
		}

		// Dots for the static set are built before the pager gets its adapter, matching the
		// initial page 0.
		initPoints(0);
		vp_face.setAdapter(new ViewPagerAdapter(pageViews));
		vp_face.setCurrentItem(0);
		vp_face.setOnPageChangeListener(new FacePageChangeListener(this));
		return view;
	}

}
