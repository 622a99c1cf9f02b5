/*
 * Counts down 60 seconds in 1-second ticks on the code button. Each tick disables the button and
 * shows the remaining seconds, and finishing restores its label and makes it clickable again.
 */
package com.garsalia.messaging;

import android.os.CountDownTimer;

final class VerifyCodeCountDownTimer extends CountDownTimer {
	final FindPwdActivity activity;

	public VerifyCodeCountDownTimer(FindPwdActivity findpwdactivity) {
		super(60000L, 1000L);
		activity = findpwdactivity;
	}

	public final void onFinish() {
		activity.show_code.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
		activity.show_code.setClickable(true);
	}

	public final void onTick(long l) {
		activity.show_code.setClickable(false);
		// Integer division gives whole seconds; for example, 45300 ms left shows 45.
		activity.show_code.setText((new StringBuilder(String
				.valueOf(l / 1000L))).append("\u79D2\u540E\u53EF\u91CD\u65B0\u83B7\u53D6")
				.toString());
	}
}
