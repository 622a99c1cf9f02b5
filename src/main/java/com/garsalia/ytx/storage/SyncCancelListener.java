/*
 * When the progress dialog is cancelled, interrupts the controller's current sync task if it is
 * still running; tasks that are finished or pending are left alone.
 */
package com.garsalia.ytx.storage;

import android.content.DialogInterface;

final class SyncCancelListener implements
		android.content.DialogInterface.OnCancelListener {

	SyncCancelListener(SyncTask syncTask2) {
		this.task = syncTask2;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (task.controller.syncTask != null
				&& task.controller.syncTask.getStatus() == android.os.AsyncTask.Status.RUNNING)
			task.controller.syncTask.cancel(true);
	}

	final SyncTask task;
}
