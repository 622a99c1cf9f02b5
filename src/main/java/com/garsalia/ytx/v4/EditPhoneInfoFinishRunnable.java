/*
 * Delayed step of EditPhoneInfoCallback: reports RESULT_OK and finishes the edit screen reached
 * through that callback.
 */
package com.garsalia.ytx.v4;

import android.app.Activity;

/** 异步返回联系方式请求 */
final class EditPhoneInfoFinishRunnable implements Runnable {

	final EditPhoneInfoCallback owner;

	EditPhoneInfoFinishRunnable(EditPhoneInfoCallback editPhoneInfoCallback) {
		owner = editPhoneInfoCallback;
	}

	@Override
	public void run() {
		owner.activity.setResult(Activity.RESULT_OK);
		owner.activity.finish();
	}

}
