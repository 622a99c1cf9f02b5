/*
 * Reports the result of an Umeng update check with a toast, then closes the about activity's
 * progress dialog, which it reaches through the activity's field.
 */
package com.garsalia.messaging;

import com.garsalia.frame.common.ToastUtil;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class AboutUpdateListener implements UmengUpdateListener {
	final AboutActivity activity;

	AboutUpdateListener(AboutActivity aboutActivity) {
		this.activity = aboutActivity;
	}

	@Override
	public final void onUpdateReturned(final int result, final UpdateResponse response) {
		// Only result codes 1, 2 and 3 get a toast: already up to date, no wifi connection
		// (updates run only on wifi), and timeout; any other code shows nothing.
		switch (result) {
			case 1:
				ToastUtil.show("当前已是最新版本");
			break;
			case 2:
				ToastUtil
						.show("没有wifi连接， 只在wifi下更新");
			break;
			case 3:
				ToastUtil.show("超时");
			break;
			default:
			break;
		}

		// Runs after every result, and only when the dialog exists and is still showing, so a null
		// or already-closed dialog is skipped.
		if ((activity.progressDialog != null)
				&& activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
