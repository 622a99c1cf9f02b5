/*
 * Reacts to download messages. Message 9 polls the application's progress for the current
 * attachment, and message 10 reports a failure. At 100 percent it marks the download done,
 * relabels the button, opens the file and calls stopTimer. Any value from 0 to 99 only updates the
 * progress display.
 */
package com.garsalia.ytx.listener;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

final class DownloadAttachmentHandler extends Handler {
	final DownloadAttachmentActivity activity;

	DownloadAttachmentHandler(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 9) {
			int percent = JYApplication.getInstance().getDownloadProgress(activity.downloadBean.getId());
			// A progress of -1 counts as failure and is handled the same way as message 10.
			if (percent == -1) {
				ToastUtil.showToast(activity.downloadBean.getFileName() + "下载失败！");
				activity.setProgressVisible(false);
				activity.setProgress(0);
				activity.stopTimer();
			} else {
				activity.setDownloadProgress(percent);
				if (percent == 100) {
					activity.bt_dl.setText(R.string.String_file_open_by_system);
					activity.setProgressVisible(false);
					// downloadDone makes the next click on the download button open the file
					// instead of downloading again.
					activity.downloadDone = true;
					// Builds the name with the same rule as DownloadAttachmentClickListener.
					String fileName = TextUtils.isEmpty(activity.downloadBean.getPreviewUrl()) ? activity.downloadBean.getFileName() : activity.downloadBean.getPreviewUrl()
							+ "." + activity.downloadBean.getDownloadUrl();
					activity.openFileByName(activity.downloadBean.getFileType(), fileName);
					activity.stopTimer();
				}
			}
		} else if (msg.what == 10) {//下载失败！
			ToastUtil.showToast(activity.downloadBean.getFileName() + "下载失败！");
			activity.setProgressVisible(false);
			activity.setProgress(0);
			activity.stopTimer();
		}
	}
}
