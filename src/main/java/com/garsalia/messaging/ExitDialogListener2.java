/*
 * Dialog click listener that ends the whole process with exit status 0, whichever button was
 * pressed.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class ExitDialogListener2 implements DialogInterface.OnClickListener {
	final YunTongXunActivity callActivity;

	ExitDialogListener2(YunTongXunActivity activity) {
		this.callActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		System.exit(0);
	}

}
