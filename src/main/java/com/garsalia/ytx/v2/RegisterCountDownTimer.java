/*
 * Locks the registration get-code button for 60 seconds, ticking once a second. Each tick relabels
 * the button with the whole seconds left, e.g. 42,700 ms shows 42. When the countdown finishes,
 * the label returns and the button is enabled again.
 */
package com.garsalia.ytx.v2;

import android.os.CountDownTimer;

final class RegisterCountDownTimer extends CountDownTimer {
	
	final RegisterActivity_v2 activity;

	public RegisterCountDownTimer(RegisterActivity_v2 activity) {
		// 时间是60秒,间隔1秒
		super(60 * 1000, 1000);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// 获取验证码按钮状态改变
		activity.btn_getCode.setText("获取验证码");
		activity.btn_getCode.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.btn_getCode.setEnabled(false);
		activity.btn_getCode.setText(
				millisUntilFinished / 1000 + "秒后可重新获取");
	}

}
