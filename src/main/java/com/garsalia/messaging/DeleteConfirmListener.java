/*
 * Positive-button handler of the delete confirmation dialog; it passes the details activity to the
 * static deleteContact, which carries out the deletion.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final DeleteClickListener listener;

	DeleteConfirmListener(DeleteClickListener dcl) {
		this.listener = dcl;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		ContactsDetailsActivity.deleteContact(this.listener.activity);
	}
}
