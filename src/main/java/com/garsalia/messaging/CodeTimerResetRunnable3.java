package com.garsalia.messaging;

/**
 * Same reset as CodeTimerResetRunnable, used after a network failure.
 */
final class CodeTimerResetRunnable3 implements Runnable {
	final SmsCodeResponseCallback owner;

	CodeTimerResetRunnable3(SmsCodeResponseCallback owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.activity.codeTimer.cancel();
		this.owner.activity.codeTimer.onFinish();
	}
}
