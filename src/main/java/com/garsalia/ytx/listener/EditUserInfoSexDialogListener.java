/*
 * Writes the chosen sex into the activity's tv_sex as display text plus an integer tag, then
 * closes the dialog.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class EditUserInfoSexDialogListener implements DialogInterface.OnClickListener {
	final EditUserInfoSexClickListener clickListener;

	EditUserInfoSexDialogListener(EditUserInfoSexClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		// Index 0 stores tag 1 and index 1 stores tag 0, so the tag is not the list index. Any
		// other index leaves tv_sex unchanged.
		case 0:
			clickListener.activity.tv_sex.setText("男");
			clickListener.activity.tv_sex.setTag(1);
			break;

		case 1:
			clickListener.activity.tv_sex.setText("女");
			clickListener.activity.tv_sex.setTag(0);
			break;

		default:
			break;
		}
		dialog.dismiss();
	}
}
