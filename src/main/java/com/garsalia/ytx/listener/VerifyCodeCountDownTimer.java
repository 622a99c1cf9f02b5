/*
 * Locks the get-code button for the given duration, ticking once per second. Each tick disables
 * the button and shows the whole seconds left; for example, 59500 ms reads 59. onFinish restores
 * the label and enables the button again.
 */
package com.garsalia.ytx.listener;

import android.os.CountDownTimer;

final class VerifyCodeCountDownTimer extends CountDownTimer {
	final FastExperienceActivity activity;

	public VerifyCodeCountDownTimer(FastExperienceActivity activity, long millisInFuture) {
		super(millisInFuture, 1000);
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		activity.btn_getCode.setText("获取验证码");
		activity.btn_getCode.setEnabled(true);
	}

	@Override
	public final void onTick(long millisUntilFinished) {
		activity.btn_getCode.setEnabled(false);
		activity.btn_getCode.setText(millisUntilFinished / 1000 + "秒后可重新获取");
	}
}
