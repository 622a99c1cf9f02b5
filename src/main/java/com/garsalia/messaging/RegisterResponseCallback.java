package com.garsalia.messaging;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.prefs.UserPrefs;

import org.json.JSONObject;

/**
 * Handles the registration reply. The same body is parsed both as a UserInfo and as raw JSON to
 * read "msg".
 */
final class RegisterResponseCallback extends BaseNetListener {
	final RegPwdActivity activity;

	RegisterResponseCallback(RegPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		String r = response.body;
		// An empty body shows the service error toast and parses nothing.
		if (TextUtils.isEmpty(r)) {
			ToastUtil.show(activity.getApplicationContext(), R.string.service_error);
		} else {
			try {
				UserInfo user = new Gson().fromJson(r, UserInfo.class);
				JSONObject json = new JSONObject(r);
				String msg;
				// A result of 1 logs the user in and opens the main screen; -1 shows nothing; any
				// other value toasts the server's "msg".
				switch (user.getResult()) {
				case 1: {
					// The user is stored in the application and in prefs before the activity
					// finishes, so the main screen sees the login.
					activity.getJYApplication().userInfo = user;
					UserPrefs.saveLoginInfo(user);
					Intent intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
					ToastUtil.showText(activity.getApplicationContext(), "注册成功!");
					break;
				}
				case 0:
					// A missing or non-string "msg" throws and lands in the generic failure toast.
					msg = (String) json.get("msg");
					ToastUtil.showText(activity.getApplicationContext(), msg);
					break;
				case -1:
					break;
				default:
					msg = (String) json.get("msg");
					ToastUtil.showText(activity.getApplicationContext(), msg);
					break;
				}
			} catch (Exception e) {
				ToastUtil.showText(activity, "请求失败,请稍后再试!");
				e.printStackTrace();
			}
		}
	}
}
