/*
 * Delayed step of EditBaseInfoCallback: reports RESULT_OK and finishes the edit screen reached
 * through that callback.
 */
package com.garsalia.ytx.v4;

import android.app.Activity;

/** 异步返回基本资料请求 */
final class EditBaseInfoFinishRunnable implements Runnable {

	final EditBaseInfoCallback owner;

	EditBaseInfoFinishRunnable(EditBaseInfoCallback editBaseInfoCallback) {
		owner = editBaseInfoCallback;
	}

	@Override
	public void run() {
		owner.activity.setResult(Activity.RESULT_OK);
		owner.activity.finish();
	}

}
