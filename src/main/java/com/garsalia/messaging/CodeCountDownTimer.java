package com.garsalia.messaging;

import android.os.CountDownTimer;

/**
 * 60-second cooldown for the SMS code button. The button stays unclickable while it counts down.
 */
final class CodeCountDownTimer extends CountDownTimer {
	final RegPwdActivity activity;

	public CodeCountDownTimer(RegPwdActivity activity) {
		// 总时长60秒！并且每1秒更新一次倒计时显示的时间；
		super(60000, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.show_code.setText("获取验证码");
		activity.show_code.setClickable(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		// 每隔countDownInterval秒会回调一次onTick()方法
		activity.show_code.setClickable(false);
		// Whole seconds left, truncated: for example, 59500 ms shows as 59.
		activity.show_code.setText(millisUntilFinished / 1000 + "秒后可重新获取");
	}
}
