/*
 * Dialog item handler that writes the chosen leave reason, prefixed by two spaces, into tv_reason
 * and closes the dialog.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;

final class ReasonSelectListener implements DialogInterface.OnClickListener
{
	final AddAskForLeaveFragment fragment;

	ReasonSelectListener(AddAskForLeaveFragment paramAddAskForLeaveFragment)
	{
		this.fragment = paramAddAskForLeaveFragment;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		// For example, index 1 shows two spaces followed by reasonOptions[1].
		this.fragment.tv_reason.setText("  " + this.fragment.reasonOptions[paramInt]);
		paramDialogInterface.dismiss();
	}
}
