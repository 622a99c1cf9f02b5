/*
 * Closes the vote activity when the acknowledge button of SendVoteCallback's success dialog is
 * tapped; which button was tapped is not checked.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;

final class FinishOnDialogClickListener implements android.content.DialogInterface.OnClickListener {
	final SendVoteCallback owner;

	FinishOnDialogClickListener(SendVoteCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// 关闭Activity
		owner.activity.finish();
	}

}
