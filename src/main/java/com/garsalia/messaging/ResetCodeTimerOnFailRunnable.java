/*
 * Stops the code countdown and runs onFinish directly, since cancel skips it; this is posted when
 * the request fails.
 */
package com.garsalia.messaging;

final class ResetCodeTimerOnFailRunnable implements Runnable {
	final VerifyCodeCallback callback;

	ResetCodeTimerOnFailRunnable(VerifyCodeCallback verifycodecallback) {
		callback = verifycodecallback;
	}

	public final void run() {
		callback.activity.codeTimer.cancel();
		callback.activity.codeTimer.onFinish();
	}

}
