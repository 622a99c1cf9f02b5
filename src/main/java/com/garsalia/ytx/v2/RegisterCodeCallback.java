/*
 * Handles the reply to a request for a registration SMS code. An empty body, result 0 or a network
 * failure stops the activity's countdown and shows an error. Result 1 saves the entered user id
 * under registerId, the phone number and code type 11 in preferences, then confirms that the code
 * was sent.
 */
package com.garsalia.ytx.v2;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册获取验证码结果回调函数
 */
final class RegisterCodeCallback extends BaseNetListener {
	
	final RegisterActivity_v2 activity;

	RegisterCodeCallback(RegisterActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetResponse response) {
		String body = response.body;
		if (TextUtils.isEmpty(body)) {
			RegisterActivity_v2.stopCountDown(activity);
			ToastUtil.show(activity, R.string.code_error);
		}else{
			try {
				JSONObject json = new JSONObject(body);
				// Results other than 0 and 1 match no case: no toast is shown and the countdown
				// keeps running.
				int result = (Integer) json.get("result");
				switch(result){
				// 失败
				case 0:				
					RegisterActivity_v2.stopCountDown(activity);
					ToastUtil.show((String) json.get("msg"));
					break;
				// 成功
				case 1:
					/**记录下用户注册时的用户名**/
					String userId = activity.edt_userId.getText().toString();
					SharedPreferences.Editor editor = JYApplication.getInstance().getPreferences().edit();
					editor.putString("registerId", userId);
					editor.commit();
					/********/
					
					// 记录下手机号码
					UserPrefs.setMobile(activity.edt_phone.getText()
							.toString());
					// 记录下验证码类型为注册
					UserPrefs.setCodeType(11);
					ToastUtil.show("短信验证码发送成功,请查收!");
					break;
				}
			} catch (JSONException e) {
				// A malformed body is only printed here; the countdown is not stopped on this
				// path.
				e.printStackTrace();
			}				
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		RegisterActivity_v2.stopCountDown(activity);
		ToastUtil.show(activity, R.string.code_error);
	}
}
