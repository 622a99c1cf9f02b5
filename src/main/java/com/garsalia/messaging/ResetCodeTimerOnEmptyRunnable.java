/*
 * Stops the code countdown and calls onFinish itself, since cancel does not trigger it; this is
 * posted after an empty reply.
 */
package com.garsalia.messaging;

final class ResetCodeTimerOnEmptyRunnable implements Runnable {
	final VerifyCodeCallback callback;

	ResetCodeTimerOnEmptyRunnable(VerifyCodeCallback verifycodecallback) {
		callback = verifycodecallback;
	}

	public final void run() {
		callback.activity.codeTimer.cancel();
		callback.activity.codeTimer.onFinish();
	}
}
