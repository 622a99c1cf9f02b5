/*
 * Sets RESULT_OK and closes EditUserInfoActivity. EditUserInfoSaveCallback posts it with a short
 * delay after the edited contact is saved.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;

final class EditUserInfoFinishRunnable implements Runnable {
	final EditUserInfoSaveCallback callback;

	EditUserInfoFinishRunnable(EditUserInfoSaveCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.activity.setResult(Activity.RESULT_OK);
		callback.activity.finish();
	}
}
