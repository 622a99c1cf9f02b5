package com.garsalia.messaging;

/**
 * Cancels the countdown and calls onFinish directly so the button text and clickability are
 * restored at once.
 */
final class CodeTimerResetRunnable implements Runnable {
	final SmsCodeResponseCallback owner;

	CodeTimerResetRunnable(SmsCodeResponseCallback owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.activity.codeTimer.cancel();
		this.owner.activity.codeTimer.onFinish();
	}
}
