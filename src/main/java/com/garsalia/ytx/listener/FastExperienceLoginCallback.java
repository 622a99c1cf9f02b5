/*
 * Handles the quick-login response. The body is parsed twice: by Gson into UserInfo for the result
 * code and user data, and as a JSONObject to read the server's msg. Result 1 saves the login to
 * UserPrefs and to the application, broadcasts a login intent, opens the home screen and closes
 * this one. Other results show the server message or do nothing.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.UserPrefs;

import org.json.JSONObject;

final class FastExperienceLoginCallback extends BaseNetListener {
	final FastExperienceActivity activity;

	FastExperienceLoginCallback(FastExperienceActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {

		String back = response.body;
		// An empty body shows the service error and skips parsing entirely.
		if (TextUtils.isEmpty(back)) {
			ToastUtil.showToastRes(activity, R.string.service_error);
		} else {
			UserInfo userInfo = new Gson().fromJson(back, UserInfo.class);
			try {
				JSONObject object = new JSONObject(back);
				switch (userInfo.getResult()) {
				// Result -1 does nothing. Result 0 shows the server message, stops the countdown and
				// clears the code send time.
				case -1:
					break;
				case 0:
					ToastUtil.showToast((CharSequence) ((String) object.get("msg")));
					FastExperienceActivity.stopCountDown(activity);
					break;
				case 1:
					// ApiUrls is initialised before any login state is saved.
					ApiUrls.init();
					activity.getJYApplication().userInfo = userInfo;
					UserPrefs.saveLoginInfo(userInfo);
					UserPrefs.setLogin(true);
					UserPrefs.setUserId(userInfo.getUserId());
					UserPrefs.setUserPwd(userInfo.getPassword());
					UserPrefs.setFeEprId(1);
					// These two resets undo the code time and mobile that
					// FastExperienceCodeCallback stored when the code was requested.
					UserPrefs.setCaptchaSuccessTime(0L);
					UserPrefs.setMobile("");
					UserPrefs.setYtxLoginType(0);

					activity.sendBroadcast(new Intent("com.garsalia.ytx.needlogin"));
					Intent intent = new Intent(activity, HomeActivity_v5.class);//HomeActivity_v5
					intent.putExtra("isNeedSync", true);
					activity.startActivity(intent);
					activity.finish();
					FastExperienceActivity.stopCountDown(activity);
					break;
				default:
					// Any unlisted result code shows the server's msg.
					ToastUtil.showToast((CharSequence) ((String) object.get("msg")));
					break;

				}
			} catch (Exception e) {
				// Any failure here, including a missing msg, stops the countdown, clears the code send
				// time and shows the timeout toast.
				e.printStackTrace();
				FastExperienceActivity.stopCountDown(activity);
				ToastUtil.showToast((CharSequence) "登录超时,请稍后再试!");
			}

		}
	}
}
