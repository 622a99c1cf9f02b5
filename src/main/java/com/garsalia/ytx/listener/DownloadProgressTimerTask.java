/*
 * Posts message 9 to the activity's handler on each timer run, so the progress poll runs on the
 * handler's thread rather than on the timer thread.
 */
package com.garsalia.ytx.listener;

import java.util.TimerTask;

final class DownloadProgressTimerTask extends TimerTask {
	final DownloadAttachmentActivity activity;

	DownloadProgressTimerTask(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handler.obtainMessage(9).sendToTarget();
	}
}
