/*
 * Dialog click listener that cancels whichever dialog delivered the click, whatever button id that
 * dialog reports.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class CancelDialogListener2 implements DialogInterface.OnClickListener {
	final YunTongXunActivity callActivity;

	CancelDialogListener2(YunTongXunActivity activity) {
		this.callActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
