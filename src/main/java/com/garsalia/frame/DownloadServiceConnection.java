/*
 * Links the download service to JYApplication. On connect it stores the DownloadBinder and replays
 * tasks that were queued while no binder was held. On disconnect it clears the reference.
 */
package com.garsalia.frame;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garsalia.frame.log.Logger;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.v5.download.DownloadBinder;

final class DownloadServiceConnection implements ServiceConnection {
	
	final JYApplication application;

	DownloadServiceConnection(JYApplication application) {
		this.application = application;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.printLine("------------------- call MyDownloadServiceConnection.onServiceConnected");
		// A binder of any other type is ignored, and downloadService stays as it was.
		if (service instanceof DownloadBinder) {
			application.downloadService = (DownloadBinder) service;

			// 处理待处理的任务
			if (application.pendingTasks != null && application.pendingTasks
					.isEmpty() == false) {
				// The first pendingFirstCount tasks go through addTaskFirst and the rest through
				// addTaskLast. With a count of 2 and tasks A, B, C, both A and B go first and C
				// goes last.
				int i = 0;
				for (FileAttachment attachment : application.pendingTasks) {
					if (i < application.pendingFirstCount) {
						application.downloadService.addTaskFirst(attachment);
					} else {
						application.downloadService.addTaskLast(attachment);
					}
					i++;
				}

				JYApplication.clearPendingTasks(application);
				JYApplication.startPendingDownloads(application);
			}
		}
		Logger.printLine("---------- myBinder = "
				+ application.downloadService);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		application.downloadService = null;
		Logger.printLine("------------------- call MyDownloadServiceConnection.onServiceDisconnected");
	}
}
