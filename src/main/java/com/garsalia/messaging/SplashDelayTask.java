/*
 * Waits until two seconds have passed since the splash screen's startTime, then posts message 1 to
 * its handler.
 */
package com.garsalia.messaging;

final class SplashDelayTask implements Runnable {
	final SplashActivity splashActivity;
	
	private SplashDelayTask(SplashActivity activity) {
		this.splashActivity = activity;
	}

	SplashDelayTask(SplashActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void run() {
		try {
			// 启动页至少显示2秒
			long duration = System.currentTimeMillis() - splashActivity.startTime;
			// With 500 ms elapsed, the task sleeps for 1500 ms. A negative delay makes sleep
			// throw, and the message is still sent at once.
			long delay = 2000L - duration;
			Thread.sleep(delay);
		} catch (Exception e) {
			e.printStackTrace();
		}
		splashActivity.handler.sendEmptyMessage(1);
	}

}
