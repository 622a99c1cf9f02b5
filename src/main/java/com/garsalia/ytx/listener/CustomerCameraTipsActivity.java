/*
 * Shows three full-screen image pages explaining camera use in a ViewPager, with a row of three
 * indicator dots under them, and the first dot starts as selected. The pages, the dots and the
 * title bar are all built in onCreate, and page changes go to TipsPageChangeListener. Every
 * onResume stores the "readCameraUseTips" user preference, and back finishes the screen with a
 * custom transition.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;

public class CustomerCameraTipsActivity extends JYActivity {

	@InjectView(id = R.id.viewpager)
	ViewPager viewpager;
	
	@InjectView(id = R.id.tv_tip)
	TextView tv_tip;
	
	@InjectView(id = R.id.tv_clickTip)
	TextView tv_clickTip;
	
	/**
	 * The dot container is looked up by id, because it is not injected like the fields above.
	 */
	ViewGroup pointLayout = null;	// 引导点

	ImageView pointViews[] = null;	// 引导点的图片
	
	int currentIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_camera_tips);
		
		pointLayout = (ViewGroup) findViewById(R.id.pointLayout);
		// The dot count is fixed at 3 to match the three pages added below.
		pointViews = new ImageView[3];
		// All dots share one LayoutParams instance and get 5 px horizontal and 1 px vertical
		// padding.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		for (int i = 0; i < 3; i++) {
			pointViews[i] = new ImageView(this);
			pointViews[i].setLayoutParams(params);
			pointViews[i].setPadding(5, 1, 5, 1);
			if (i == 0){
				pointViews[0].setImageDrawable(getResources().getDrawable(R.drawable.point_yes));
			}else{
				pointViews[i].setImageDrawable(getResources().getDrawable(R.drawable.point_no));
			}
			pointLayout.addView(pointViews[i]);
		}
		
		TitleFragment_Login titleFragment = (TitleFragment_Login)getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle(getString(R.string.string_tips_use_camera));
		titleFragment.setBackListener(new TitleBarListener2(this));
		
		pages = new ArrayList<View>();
		
		ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.action1);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setLayoutParams(params2);
		// pageClickListener is a field initializer, so it is already set before onCreate runs,
		// even though it is declared further down.
		imageView.setOnClickListener(pageClickListener);
		pages.add(imageView);
		
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.action2);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setLayoutParams(params2);
		imageView.setOnClickListener(pageClickListener);
		pages.add(imageView);
		
		imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.action3);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		imageView.setLayoutParams(params2);
		imageView.setOnClickListener(pageClickListener);
		pages.add(imageView);
		
		viewpager.setAdapter(new TipsPagerAdapter(this, pages));
		
		viewpager.setOnPageChangeListener(new TipsPageChangeListener(this));
	}

	/**
	 * One listener instance is shared by all three pages.
	 */
	private View.OnClickListener pageClickListener = new PhotoClickListener(this);
	
	private ArrayList<View> pages;
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on each resume, writing the same key and value every time.
		UserPrefs.putUserString("readCameraUseTips", "readCameraUseTips");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with the same enter/exit animations used elsewhere, and the event
		// is consumed so the default handling does not run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
