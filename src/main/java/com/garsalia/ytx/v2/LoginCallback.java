package com.garsalia.ytx.v2;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.listener.HomeActivity_v5;

import org.json.JSONObject;

/**
 * 登陆结果回调函数
 */
final class LoginCallback extends BaseNetListener {

	final LoginActivity_v2 activity;
	private final String password;
	
	LoginCallback(LoginActivity_v2 activity, String password) {
		this.activity = activity;
		this.password = password;
	}	
	
	@Override
	public void onSuccess(NetResponse response) {
		String body = response.body;
		if (TextUtils.isEmpty(body)) {
			ToastUtil.show(activity, R.string.service_error);
		} else {
			try {
				UserInfo loginInfo = new Gson().fromJson(body, UserInfo.class);
				JSONObject json = new JSONObject(body);
				switch (loginInfo.getResult()) {
				case 0:
					ToastUtil.show((String) json.get("msg"));
					break;
				case 1:
					// 添加登录成功后设置缓存操作
					activity.getJYApplication().userInfo = loginInfo;
					UserPrefs.saveLoginInfo(loginInfo);
					/**易通讯用到的新增--start**/
					UserPrefs.setLogin(true);
					UserPrefs.setUserPwd(password);
					UserPrefs.setFeEprId(-1);
					UserPrefs.setYtxLoginType(0);
					/**易通讯用到的新增--end**/
					/**易通讯用到的新增--start**/
                    activity.sendBroadcast(new Intent("com.garsalia.ytx.needlogin"));
                    /**易通讯用到的新增--end**/
					// 进入主页面
					Intent intent = new Intent(activity, HomeActivity_v5.class);
					intent.putExtra("isNeedSync",true);
					activity.startActivity(intent);
					activity.finish();
					break;				
				default:
					break;
				}
			} catch (Exception e) {
				ToastUtil.show("登录超时,请稍后再试!");
				e.printStackTrace();
			}
		}
	}
}
