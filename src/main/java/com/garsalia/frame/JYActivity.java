/*
 * Base activity for the app's screens. It records itself as the application's current activity in
 * onCreate, onResume and onActivityResult. In onCreate it registers a local broadcast receiver and
 * the network-state receiver, and it removes both in onDestroy. It runs annotation injection after
 * every setContentView variant, so subclasses can use their annotated view fields right after
 * setting a layout. It also handles the back key with exit animations and reports pause and resume
 * to the analytics agent.
 */
package com.garsalia.frame;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garsalia.frame.annotation.AnnotaionHelper;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.JYNetworkStateReceiver;
import com.garsalia.messaging.R;
import com.garsalia.ytx.listener.GuideActivity_v5;
import com.garsalia.ytx.prefs.UserPrefs;
import com.umeng.analytics.MobclickAgent;

public class JYActivity extends FragmentActivity {
	/**
	 * Static and shared by all screens; until the first onCreate assigns it, sendLocalBroadcast
	 * drops its intent.
	 */
	private static LocalBroadcastManager mLocalBroadcastManager;
	/**
	 * Used to post the delayed keyboard request on the thread that built the activity.
	 */
	private Handler handler = new Handler();
	private BroadcastReceiver clearTaskReceiver = new ActivityBroadcastReceiver(this); // 清空task广播接收器

	private void injectView() {
		AnnotaionHelper.getInstance().injectAll(this);
	}

	/*
	 * 子类可重写, 返回要额外接收的广播过滤器.
	 */
	public IntentFilter createReceiverFilter() {
		// The default filter is empty; onCreate still adds the clear-task action, and a subclass
		// that returns null gets the same result.
		return new IntentFilter();
	}

	public Activity getActivity() {
		return JYActivity.this;
	}

	public JYApplication getJYApplication() {
		return (JYApplication) getApplication();
	}

	public void hideSystemKeyboard(final InputMethodManager imm, EditText editText) {
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public void hideView(View v) {
		v.setVisibility(View.GONE);
	}

	public boolean isVisible(int count) {
		// True only when count is zero.
		if (count == 0)
			return true;
		else
			return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-marked as current here because a returning result is delivered before the activity
		// resumes.
		getJYApplication().currentActivity = this;
		getJYApplication().currentContext = this;
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBroadcastReceiver(Context context, Intent intent) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so code run during the superclass's creation already sees
		// this activity as current.
		getJYApplication().currentActivity = this;
		getJYApplication().currentContext = this;
		super.onCreate(savedInstanceState);

		// 注册广播
		IntentFilter intentFilter = createReceiverFilter();
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
		}
		// Every screen's filter gets the clear-task action, so one local broadcast of it reaches
		// all registered screens.
		intentFilter.addAction("com.garsalia.ytx.clearTask");
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);// 获取本地广播的实例
		mLocalBroadcastManager.registerReceiver(clearTaskReceiver, intentFilter);

		// 注册网络状态广播接收器，接收网络状态变化事件
		JYNetworkStateReceiver.registerReceiver(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mLocalBroadcastManager != null) {
			mLocalBroadcastManager.unregisterReceiver(clearTaskReceiver);
		}
		JYNetworkStateReceiver.unregisterReceiver(this);
	}

	/** 返回键关闭页面并播放退出动画 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Requiring repeat count 0 makes a held key finish the screen once; repeats fall through
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Screens opened with the "homeAction" extra leave with the slide-to-top animation;
			// all others use the default exit pair.
			if (getIntent().getBooleanExtra("homeAction", false)) {
				finish();
				overridePendingTransition(R.anim.activity_slide_out_stay, R.anim.activity_slide_out_from_top);// 声明消失动画
			} else {
				finish();
				overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);// 声明消失动画
			}
			// Consumed, so the framework's own back handling does not run as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1216);
		getJYApplication().currentActivity = this;
		getJYApplication().currentContext = this;
		MobclickAgent.onResume(this);
	}

	public void requestLogin() {
		// Marks the user logged out, opens the guide screen flagged as coming from the app, shows
		// the login-error toast and closes this screen.
		UserPrefs.setLogin(false);
		Intent geustIntent = new Intent(this, GuideActivity_v5.class);
		geustIntent.putExtra("isFromApp", true);
		startActivity(geustIntent);
		ToastUtil.showToast(this, R.string.login_error);
		this.finish();
	}

	public void sendLocalBroadcast(Intent binnedMessageIntent) {
		if (mLocalBroadcastManager != null) {
			mLocalBroadcastManager.sendBroadcast(binnedMessageIntent);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// All three overrides inject after the layout is set, so the annotated fields are filled
		// from the newly set views.
		super.setContentView(layoutResID);
		injectView();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectView();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		injectView();
	}

	public void showSystemKeyboard(final InputMethodManager imm, final EditText editText) {
		handler.postDelayed(new ShowKeyboardRunnable(this, editText, imm), 10);
	}

	public void showView(View v) {
		v.setVisibility(View.VISIBLE);
	}

}
