package com.garsalia.messaging;

import android.text.TextUtils;

import com.garsalia.frame.log.Logger;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the SMS code request. Whenever the request fails, the countdown is reset so the user can
 * ask again.
 */
final class SmsCodeResponseCallback extends BaseNetListener {
	final RegPwdActivity activity;

	SmsCodeResponseCallback(RegPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		String r = response.body;
		if (TextUtils.isEmpty(r)) {
			// The timer reset is posted to the handler rather than run here.
			if (this.activity.codeTimer != null) {
				this.activity.handler.post(new CodeTimerResetRunnable(this));
			}
			ToastUtil.show(activity.getApplicationContext(), R.string.code_error);
		} else {
			try {
				Logger.printLine(r);
				JSONObject json = new JSONObject(r);
				String msg;
				// A non-integer or missing "result" throws; JSONException is logged, but a
				// ClassCastException is not caught here.
				switch ((Integer) json.get("result")) {
				case 1:
					ToastUtil.show("短信验证码发送成功,请查收!");
					break;
				// A refusal resets the countdown before showing the server's message.
				case 0:
					if (this.activity.codeTimer != null) {
						this.activity.handler
								.post(new CodeTimerResetRunnable2(this));
					}
					msg = (String) json.get("msg");
					ToastUtil.showText(activity.getApplicationContext(), msg);
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		// Network failure also re-enables the button, but shows no toast.
		if (this.activity.codeTimer != null) {
			this.activity.handler.post(new CodeTimerResetRunnable3(this));
		}
	}
}
