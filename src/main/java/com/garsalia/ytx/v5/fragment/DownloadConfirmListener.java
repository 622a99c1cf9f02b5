/*
 * Dialog button handler that starts the captured attachment's download through the owning
 * AttachmentItemClickListener and then dismisses the dialog. startDownload runs first, so its
 * queue entry, DAO record and redraw message are all issued before the dialog closes.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;

import com.garsalia.ytx.bean.FileAttachment;

final class DownloadConfirmListener implements
		DialogInterface.OnClickListener {

	private final FileAttachment attachment;
	final AttachmentItemClickListener listener;
	private final int position;

	DownloadConfirmListener(AttachmentItemClickListener listener,
			FileAttachment attachment, int p) {
		this.listener = listener;
		this.attachment = attachment;
		this.position = p;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		listener.startDownload(attachment);
		arg0.dismiss();
	}

}
