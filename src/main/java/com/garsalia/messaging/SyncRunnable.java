/*
 * Posted to the contacts activity's handler: starts a sync that reports to SyncCallback when done,
 * then closes the menu popup.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.storage.SyncController;

final class SyncRunnable implements Runnable {
	final ContactsSyncClickListener listener;

	SyncRunnable(ContactsSyncClickListener contactsSyncClickListener) {
		this.listener = contactsSyncClickListener;
	}

	@Override
	public final void run() {
		final SyncController syncController = new SyncController(
				this.listener.activity,
				new SyncCallback(this));
		// 开始同步
		syncController.startSync();
		// The menu popup is closed after startSync returns.
		this.listener.activity.menuPopup.dismiss();
	}
}
