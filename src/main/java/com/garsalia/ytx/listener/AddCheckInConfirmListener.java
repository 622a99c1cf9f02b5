/*
 * Dialog button handler that runs the activity's check-in and then closes the dialog, whichever
 * button index it receives.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class AddCheckInConfirmListener implements DialogInterface.OnClickListener {
	final AddCheckInActivity activity;

	AddCheckInConfirmListener(AddCheckInActivity _act) {
		activity = _act;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.checkIn();
		dialog.dismiss();
	}
}
