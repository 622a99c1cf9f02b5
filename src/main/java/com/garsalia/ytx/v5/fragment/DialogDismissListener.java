/*
 * Dialog button handler that only dismisses its own dialog; the stored AttachmentItemClickListener
 * is not used on click.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

	final AttachmentItemClickListener listener;

	DialogDismissListener(AttachmentItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}

}
