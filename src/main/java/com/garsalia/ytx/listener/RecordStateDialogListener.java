/*
 * Applies a pick from the sale state list. It shows the chosen name, stores its index as the tag
 * that the record submit sends as extFloat2, then closes the dialog.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.messaging.R;

final class RecordStateDialogListener implements DialogInterface.OnClickListener {
	final AddRecordActivity activity;

	RecordStateDialogListener(AddRecordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		this.activity.tv_state.setText(this.activity.stateNames[which]);
		this.activity.tv_state.setTag(R.id.tv_state, which);
		dialog.dismiss();
	}
}
