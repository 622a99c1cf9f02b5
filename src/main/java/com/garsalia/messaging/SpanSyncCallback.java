/*
 * Sync completion callback for the clickable span; when syncing ends it sends message 123 to the
 * contacts activity's handler.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.storage.SyncCallback;

final class SpanSyncCallback implements SyncCallback {
	final SyncClickableSpan span;

	SpanSyncCallback(SyncClickableSpan span) {
		this.span = span;
	}

	@Override
	public final void onFinished() {
		// 通知界面同步完成
		span.activity.handler.sendEmptyMessage(123);
	}

}
