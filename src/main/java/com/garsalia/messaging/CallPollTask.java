package com.garsalia.messaging;

import android.app.ActivityManager;

import java.util.List;
import java.util.TimerTask;

/**
 * Every tick checks the top task. The overlay is shown while a phone, in-call or dialer package is
 * in front, and removed otherwise.
 */
final class CallPollTask extends TimerTask {
	final CallStateListener owner;

	CallPollTask(CallStateListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		List<ActivityManager.RunningTaskInfo> taskList = this.owner.service.activityManager
				.getRunningTasks(1);
		// An empty list has no top task to check.
		if (taskList != null && !taskList.isEmpty()) {
			if ((taskList.get(0)
					.topActivity
					.getPackageName()
					.matches("com.android.(phone|incallui|dialer)")) || (taskList
					.get(0).baseActivity.getPackageName().matches(
							"com.android.(phone|incallui|dialer)"))) {
				if (!this.owner.service.showing) {
					// Messages go through the handler because window changes must run on its
					// thread, not the Timer thread.
					this.owner.service.handler.sendEmptyMessage(0);
				}
			} else if (this.owner.service.showing) {
				this.owner.service.handler.sendEmptyMessage(1);
			}
		}
	}
}
