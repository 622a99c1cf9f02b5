package com.garsalia.messaging;

/**
 * Same reset as CodeTimerResetRunnable, used for a refused code request.
 */
final class CodeTimerResetRunnable2 implements Runnable {
	final SmsCodeResponseCallback owner;

	CodeTimerResetRunnable2(SmsCodeResponseCallback owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.activity.codeTimer.cancel();
		this.owner.activity.codeTimer.onFinish();
	}
}
