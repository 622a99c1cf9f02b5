/*
 * Closes the dialog it is attached to, whichever button is pressed, with no other effect, unlike
 * DownloadRetryDialogListener, which also restarts the download.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class DownloadDismissDialogListener implements android.content.DialogInterface.OnClickListener {
	final DownloadAttachmentActivity activity;

	DownloadDismissDialogListener(DownloadAttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
	}
}
