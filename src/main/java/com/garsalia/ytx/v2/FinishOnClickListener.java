/*
 * Closes the send activity when the upload result dialog's button wired to it is tapped; the
 * button index is not checked.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;

final class FinishOnClickListener implements android.content.DialogInterface.OnClickListener {
	final UploadCallback owner;

	FinishOnClickListener(UploadCallback owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// 关闭Activity
		owner.activity.finish();
	}

}
