/*
 * Sync completion callback for the menu sync action; like SpanSyncCallback, it sends message 123
 * to the contacts activity's handler.
 */
package com.garsalia.messaging;


/**
 * 同步回调
 */
final class SyncCallback implements com.garsalia.ytx.storage.SyncCallback {
	final SyncRunnable runnable;

	SyncCallback(SyncRunnable run) {
		this.runnable = run;
	}

	@Override
	public final void onFinished() {
		// 通知界面同步完成
		this.runnable.listener.activity.handler.sendEmptyMessage(123);
	}
}
