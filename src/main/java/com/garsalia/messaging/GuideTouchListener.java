package com.garsalia.messaging;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * 点击联系人页面的操作引导浮层后把它从窗口上移除.
 */
final class GuideTouchListener implements View.OnTouchListener {
	final Activity activity;

	GuideTouchListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View guideView, MotionEvent event) {
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).removeView(guideView);
		return true;
	}
}
