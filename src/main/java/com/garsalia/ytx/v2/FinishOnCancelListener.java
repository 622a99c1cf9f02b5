/*
 * Closes the send activity when the upload result dialog is cancelled, for example by the back
 * key.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
	final UploadCallback owner;

	FinishOnCancelListener(UploadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.activity.finish();
	}

}
