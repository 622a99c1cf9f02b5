/*
 * After a successful password reset or change, saves the account as the user id and opens
 * LoginActivity. It then finishes the tracked current activity and this one, and shows a toast.
 * changingPassword picks which toast appears, and when it is set the stored login flag is also
 * cleared.
 */
package com.garsalia.messaging;

import android.content.Intent;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.prefs.UserPrefs;

final class ResetPasswordCallback extends BaseNetListener {

    private final String account;
	final FindPwdActivity activity;

	ResetPasswordCallback(FindPwdActivity findpwdactivity,
			String s) {
		activity = findpwdactivity;
		account = s;
	}

	public final void onSuccess(NetResponse netresponse) {
		UserPrefs.setUserId(account);
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		// currentAnyActivity may be null, so it is finished only when present.
		if (JYApplication.getInstance().currentAnyActivity != null)
			JYApplication.getInstance().currentAnyActivity.finish();
		activity.finish();
		if (activity.changingPassword) {
			UserPrefs.setLogin(false);
			ToastUtil.showToast(
					activity.getApplicationContext(),
					"\u4FEE\u6539\u5BC6\u7801\u6210\u529F,\u8BF7\u767B\u5F55");
		} else {
			ToastUtil.showToast(
					activity.getApplicationContext(),
					"\u627E\u56DE\u5BC6\u7801\u6210\u529F,\u8BF7\u767B\u5F55");
		}
	}
}
