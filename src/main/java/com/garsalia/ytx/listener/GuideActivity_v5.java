/*
 * Shows a guide of seven swipeable images with one dot per page, plus login, quick-entry and
 * register buttons handled by dealClick. Before the guide is built, onCreate may jump to another
 * screen. A stored codeType opens the matching find-password, quick-entry or register screen, and
 * an isFromApp launch either shows a hint or opens login. loadGuideImages feeds image ids to
 * initViews, which builds the pages, the dots and the adapter that onCreate then attaches.
 * onPageSelected keeps the dots in step with the pager, and onResume reloads ApiUrls each time the
 * screen returns.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.config.ResourceUtil;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v2.FindPwdActivity_v2;
import com.garsalia.ytx.v2.LoginActivity_v2;
import com.garsalia.ytx.v2.RegisterActivity_v2;

import java.util.ArrayList;

/**
 * 默认引导页Activity
 * 
 */
public class GuideActivity_v5 extends JYActivity implements ViewPager.OnPageChangeListener {
	LayoutInflater layoutInflater = null;
	ArrayList<View> pageViews = null;
	/**
	 * One dot per page; its length equals the page count and is what onPageSelected walks.
	 */
	ImageView[] pointImages = null;
	ViewPager viewPager = null;
	ViewGroup pointLayout = null;
	ViewPagerAdapter pagerAdapter = null;
	ImageView pointYes = null;
	ImageView pointNo = null;
	RelativeLayout skipLayout = null;
	RelativeLayout enterLayout = null;
	boolean firstShow = true;
	/**
	 * Index of the page last selected, set in onPageSelected.
	 */
	int currentPage;
	/**
	 * Shared by every page image, so a tap on any image reaches the same handler.
	 */
	private View.OnClickListener clickListener = new GuidePageClickListener(this);
	
	@InjectView(click = "dealClick", id = R.id.tv_login)
	private TextView tv_login;
	
	@InjectView(id = R.id.btn_quick_reg)
	private Button btn_quick_reg;
	
	private int codeType;

	/**
	 * Takes drawable ids in page order and builds one inflated page and one dot per id. It creates
	 * the adapter but does not attach it, so it must run before onCreate sets the pager adapter.
	 */
	@SuppressWarnings("deprecation")
	private void initViews(int[] resIds) {
		layoutInflater = getLayoutInflater();
		pageViews = new ArrayList<View>();

		// Each page is a fresh inflation of the same layout with its own image.
		for (int i : resIds) {
			View view = layoutInflater.inflate(R.layout.item_guide_layout,
					null);
			view.findViewById(R.id.iv_guide).setOnClickListener(clickListener);
			((ImageView) view.findViewById(R.id.iv_guide)).setImageResource(i);
			pageViews.add(view);
		}

		pointImages = new ImageView[pageViews.size()];
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		pointLayout = (ViewGroup) findViewById(R.id.pointLayout);
		ViewGroup.LayoutParams layoutParaams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < pointImages.length; i++) {
			pointImages[i] = new ImageView(this);
			pointImages[i].setLayoutParams(layoutParaams);
			pointImages[i].setPadding(5, 1, 5, 1);
			// The first dot starts selected because the pager opens on page 0.
			if (i == 0) {
				pointImages[i].setImageDrawable(getResources().getDrawable(
						R.drawable.point_yes));
			} else {
				pointImages[i].setImageDrawable(getResources().getDrawable(
						R.drawable.point_no));
			}

			pointLayout.addView(pointImages[i]);
		}

		pagerAdapter = new ViewPagerAdapter(this, pageViews);
	}

	/**
	 * Resolves guide_img_1 to guide_img_7 by name through ResourceUtil, so the page count is fixed
	 * at seven.
	 */
	private int[] loadGuideImages() {
		int[] drawables = new int[7];
		for (int i = 0; i < 7; i++) {
			drawables[i] = ResourceUtil.getDrawableId(
					"guide_img_" + (i + 1), getActivity());
		}
		return drawables;
	}

	/**
	 * Named in the click attribute of the tv_login annotation; an id outside the three cases
	 * starts nothing.
	 */
	public void dealClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.tv_login:
			intent = new Intent(getActivity(), LoginActivity_v2.class);
			break;
		case R.id.btn_quick_enter:
			intent = new Intent(getActivity(), FastExperienceActivity.class);
			break;
		case R.id.btn_quick_reg:
			intent = new Intent(getActivity(), RegisterActivity_v2.class);
			break;

		default:
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_guide);
		
		boolean isFromApp = getIntent().getBooleanExtra("isFromApp", false);
		//10:找回密码 ;14:快速体验;11:提交注册信息
		codeType = JYApplication.getInstance().getPreferences().getInt("codeType", -1);
		// -1 means no pending code; the comment above maps 10 (0x0A), 14 (0x0E) and 11 (0x0B) to
		// their screens.
		if(codeType != -1){
			Intent intent = null;
			if(codeType == 0x0A){
				intent = new Intent(GuideActivity_v5.this, FindPwdActivity_v2.class);
			}else if(codeType == 0x0E){
				intent = new Intent(GuideActivity_v5.this, FastExperienceActivity.class);
				// The quick-entry screen gets type 11 and the saved mobile number.
				intent.putExtra("type", 11);
				intent.putExtra("mobile", UserPrefs.getMobile() );
			}else if(codeType == 0x0B){
				intent = new Intent(GuideActivity_v5.this, RegisterActivity_v2.class);
			}
			startActivity(intent);
			// After the jump, the code type is reset to -1 through UserPrefs.
			UserPrefs.setCodeType(-1);
		}
		
		if(isFromApp){
			// When getFeEprId is 1 the hint is shown here with a vibration; otherwise it is passed
			// on to the login screen.
			if(UserPrefs.getFeEprId() == 1){
				//弹出 msg 
				String hintContent = getIntent().getStringExtra("hintContent");
				if(!TextUtils.isEmpty(hintContent)){
					Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					// Vibrator pattern: wait 0 ms, buzz 100 ms, pause 300 ms, buzz 100 ms; repeat
					// index -1 plays it once.
					long[] pattern = {0, 100, 300, 100};
					vibrator.vibrate(pattern, -1);
					ToastUtil.show(this, hintContent);
				}

			}else{
				Intent intent = new Intent(getActivity(), LoginActivity_v2.class);
				intent.putExtra("hintContent", getIntent().getStringExtra("hintContent"));
				startActivity(intent);
			}
		}
		
		// The guide pages are built even after a redirect above.
		initViews(loadGuideImages());
		// Keeps two pages on each side of the current one attached instead of destroying them.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		boolean isCanShowRegBtn = false;
		if("com.example.app".equalsIgnoreCase("com.example.app")){
			isCanShowRegBtn = true;
		}else if("com.example.app".equalsIgnoreCase("com.example.partner")){
			isCanShowRegBtn = false;
		}
		if(!isCanShowRegBtn){
			btn_quick_reg.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPageSelected(int arg0) {
		// Example: selecting page 2 of 7 sets dot 2 to point_yes and the other six to point_no.
		currentPage = arg0;
		for (int i = 0; i < pointImages.length; i++) {
			if (arg0 == i) {
				pointImages[i].setImageDrawable(getResources().getDrawable(
						R.drawable.point_yes));
			} else {
				pointImages[i].setImageDrawable(getResources().getDrawable(
						R.drawable.point_no));
			}
		}
	}
	
	@Override
	protected void onResume() {
		// The URLs are reloaded before super.onResume, each time the screen comes back.
		ApiUrls.reload();
		super.onResume();
	}

	/**
	 * Serves the prebuilt views in order, and each view is its own key object.
	 */
	public static class ViewPagerAdapter extends PagerAdapter {
		ArrayList<View> views = null;
		final GuideActivity_v5 activity;

		public ViewPagerAdapter(GuideActivity_v5 activity, ArrayList<View> views) {
			this.activity = activity;
			this.views = views;
		}

		/**
		 * Removes the view at that position but keeps it in the list, so instantiateItem can add
		 * it again later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public int getCount() {
			return views.size();
		}

		/**
		 * Adds the stored view and returns it as the page key, which isViewFromObject then matches
		 * by identity.
		 */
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
}
