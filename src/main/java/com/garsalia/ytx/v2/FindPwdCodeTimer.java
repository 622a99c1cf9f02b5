/*
 * Runs the find-password get-code button through a 60-second countdown that ticks once a second.
 * While running, the button is disabled and shows the seconds left. When the countdown ends, the
 * original label returns and the button is enabled again.
 */
package com.garsalia.ytx.v2;

import android.os.CountDownTimer;

final class FindPwdCodeTimer extends CountDownTimer {
	
	final FindPwdActivity_v2 activity;

	public FindPwdCodeTimer(FindPwdActivity_v2 activity) {
		super(60 * 1000, 1000);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.btn_getCode.setText("获取验证码");
		activity.btn_getCode.setEnabled(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.btn_getCode.setEnabled(false);
		// Integer division drops the fraction, so 59,400 ms left shows as 59.
		activity.btn_getCode.setText(millisUntilFinished / 1000 +"秒后可重新获取");
	}

}
