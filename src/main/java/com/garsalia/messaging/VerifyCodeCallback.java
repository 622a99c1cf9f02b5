/*
 * Handles the reply to a verification code request. An empty body resets the countdown and shows
 * code_error, and a failure only resets the countdown. A result of 0 resets it and shows the
 * server's msg, while other results change nothing.
 */
package com.garsalia.messaging;

import android.text.TextUtils;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyCodeCallback extends BaseNetListener {
	final FindPwdActivity activity;

	VerifyCodeCallback(FindPwdActivity findpwdactivity) {
		activity = findpwdactivity;
	}

	public final void onSuccess(NetResponse netresponse) {
		String s = netresponse.body;
		if (TextUtils.isEmpty(s)) {
			// Timer resets are posted through activity.handler instead of running here, and they
			// are skipped when no timer was created.
			if (activity.codeTimer != null)
				activity.handler.post(new ResetCodeTimerOnEmptyRunnable(this));
			ToastUtil.showToast(activity.getApplicationContext(), R.string.code_error);
		} else {
			try {
				JSONObject jsonobject = new JSONObject(s);
				switch (((Integer) jsonobject.get("result")).intValue()) {
				case 0:
					if (activity.codeTimer != null)
						activity.handler.post(new ResetCodeTimerOnSuccessRunnable(this));
					String s1 = (String) jsonobject.get("msg");
					ToastUtil.showToast(activity.getApplicationContext(),
							s1);
					break;
				default:
					break;
				}
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}
		}
	}

	public final void onFailure(Throwable throwable, String s) {
		if (activity.codeTimer != null)
			activity.handler.post(new ResetCodeTimerOnFailRunnable(this));
	}
}
