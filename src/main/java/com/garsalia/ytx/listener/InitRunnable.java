/*
 * Clears cached data: it empties the image loader's disk cache and deletes files under the root,
 * image and fax directories. The download directory and the stored download records are cleared
 * only while the download service is not bound, and are left in place while it is bound.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.messaging.MoreActivity;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;

final class InitRunnable implements Runnable {
	final MoreActivity_v5 activity;

	InitRunnable(MoreActivity_v5 activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		ImageLoaderHelper.clearDiskCache2();

		MoreActivity.deleteFiles(FileUtils.getDir(new String[] { ApiUrls.ROOT_PATH }));
		MoreActivity.deleteFiles(FileUtils.getDir(new String[] { PhoneCallHelper.imageDir }));
		MoreActivity.deleteFiles(FileUtils.getDir(new String[] { PhoneCallHelper.faxDir }));
		if (!JYApplication.getInstance().isDownloadServiceBound()) {
			MoreActivity.deleteFiles(FileUtils.getDir(new String[] { PhoneCallHelper.downloadDir }));
			DBManager.getInstance().clearDownloadFiles();
		}
	}
}
