/*
 * Acts as the download button. Once downloadDone is set it opens the file; otherwise it checks the
 * network and starts the download through the activity.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.View;

final class DownloadAttachmentClickListener implements View.OnClickListener {
	final DownloadAttachmentActivity activity;

	DownloadAttachmentClickListener(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.downloadDone) {
			// The name is the file name when the preview URL is empty; otherwise it is the preview
			// URL, a dot and the download URL. For example, "a" and "pdf" give "a.pdf".
			String fileName = TextUtils.isEmpty(activity.downloadBean.getPreviewUrl()) ? activity.downloadBean.getFileName() : activity.downloadBean.getPreviewUrl()
					+ "." + activity.downloadBean.getDownloadUrl();
			activity.openFileByName(activity.downloadBean.getFileType(), fileName);
		} else {
			DownloadAttachmentActivity.confirmNetworkAndDownload(activity);
		}
	}
}
