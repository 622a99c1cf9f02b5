package com.garsalia.frame.net;

import android.text.TextUtils;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;

import org.json.JSONObject;

/**
 * Receives the outcome of a request on the main thread: onStart before it is sent, then onSuccess,
 * onJsonSuccess for a JSON reply whose result is 0, or onFailure when no reply could be read.
 */
public abstract class BaseNetListener {

	public void onStart() {
	}

	public abstract void onSuccess(NetResponse response);

	/**
	 * A reply with result 0: the server refused and says why in msg, which is shown.
	 */
	public void onJsonSuccess(JSONObject json) {
		String msg = json.optString("msg");
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.show(JYApplication.getInstance(), msg);
		}
	}

	public void onFailure(Throwable error, String content) {
		ToastUtil.show(JYApplication.getInstance(), TextUtils.isEmpty(content) ? "网络连接失败,请稍后再试!" : content);
	}
}
