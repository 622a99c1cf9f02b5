/*
 * Negative-button handler of the delete confirmation dialog; it cancels the dialog and leaves the
 * contact alone.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {
	final DeleteClickListener listener;

	DeleteCancelListener(DeleteClickListener dcl) {
		this.listener = dcl;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
