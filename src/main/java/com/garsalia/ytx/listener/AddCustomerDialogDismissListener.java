/*
 * Dialog button handler that closes its dialog for any button and skips a null dialog.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class AddCustomerDialogDismissListener implements
		DialogInterface.OnClickListener {
	final AddCustomerActivity activity;

	AddCustomerDialogDismissListener(AddCustomerActivity _act) {
		activity = _act;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
