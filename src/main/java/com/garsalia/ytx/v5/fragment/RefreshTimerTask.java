/*
 * Each timer run posts message 10 to the fragment's handler, so the redraw runs on the handler's
 * thread, not the timer thread.
 */
package com.garsalia.ytx.v5.fragment;

import java.util.TimerTask;

// 定时刷新列表计时器
final class RefreshTimerTask extends TimerTask {
	final ReceiveAttachmentListFragment fragment;

	RefreshTimerTask(ReceiveAttachmentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.handler.obtainMessage(10).sendToTarget();
	}
}
