/*
 * Closes the vote activity when SendVoteCallback's success dialog is cancelled without choosing a
 * button.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;

final class FinishOnDialogCancelListener implements DialogInterface.OnCancelListener {
	final SendVoteCallback owner;

	FinishOnDialogCancelListener(SendVoteCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.activity.finish();
	}

}
