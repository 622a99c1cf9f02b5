/*
 * Ends the countdown early once the server answers result 0, calling onFinish because cancel alone
 * would not run it.
 */
package com.garsalia.messaging;

final class ResetCodeTimerOnSuccessRunnable implements Runnable {
	final VerifyCodeCallback callback;

	ResetCodeTimerOnSuccessRunnable(VerifyCodeCallback verifycodecallback) {
		callback = verifycodecallback;
	}

	public final void run() {
		callback.activity.codeTimer.cancel();
		callback.activity.codeTimer.onFinish();
	}
}
