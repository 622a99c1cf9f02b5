/*
 * Dismisses the dialog and then calls startDownload again, whichever button it is attached to, so
 * the dialog is gone before the new download begins.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class DownloadRetryDialogListener implements android.content.DialogInterface.OnClickListener {
	final DownloadAttachmentActivity activity;

	DownloadRetryDialogListener(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		activity.startDownload();
	}
}
