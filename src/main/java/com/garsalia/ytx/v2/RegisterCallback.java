/*
 * Handles the server reply to a registration request, branching on the activity's isCompany flag.
 * When isCompany is false, the body is parsed as JSON. Result 1 fills in the phone, sets the
 * company type, switches to page two and hides the invite code; any other result shows the
 * server's msg or a busy notice. When isCompany is true, the body is mapped onto UserInfo, and
 * result 1 closes the database, stores the user as logged in with the password and opens the main
 * screen with isNeedSync set.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.listener.HomeActivity_v5;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册结果回调函数
 */
final class RegisterCallback extends BaseNetListener {
	
	private final String phone;
	private final String password;
	
	final RegisterActivity_v2 activity;
	RegisterCallback(RegisterActivity_v2 activity, String phone, String password) {
		this.activity = activity;
		this.phone = phone;
		this.password = password;
	}

	@Override
	public void onSuccess(NetResponse response) {
		String body = response.body;
		// 服务器返回来的空内容
		if (TextUtils.isEmpty(body)) {
			ToastUtil.show(activity, R.string.service_error);
		} else {
			// N注册时的逻辑
			if (!activity.isCompany) {
				// A JSON error here is only printed, so a malformed body leaves the form unchanged
				// and shows no message.
				try {
					JSONObject json = new JSONObject(body);
					int result = json.getInt("result");
					switch (result) {
					// 成功的情况下
					case 1:
						activity.edt_userNumber.setText(phone);
						RegisterActivity_v2.setCompanyType(activity);
						// 隐藏第一页，显示第二页
						activity.hideView(activity.layout_page_one);
						activity.showView(activity.layout_page_two);
						// N注册时界面隐藏邀请码编辑框
						activity.edt_inviteCode.setVisibility(View.GONE);
						activity.btn_reg.setText("立即注册");
						break;
					default:
						String errmsg = "对不起,服务器繁忙,请稍后重试";
						if (json.has("msg"))
							errmsg = json.getString("msg");
						ToastUtil.show(errmsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}					
			}else{ // G注册时的逻辑
				// The body is parsed twice: Gson fills UserInfo for the result and the saved
				// fields, and JSONObject reads msg.
				try {
					// 转为UserInfo对象
					UserInfo userInfo = new Gson().fromJson(body, UserInfo.class);
					JSONObject json = new JSONObject(body);
					switch (userInfo.getResult()) {
					// Result -1 is ignored without any message.
					case -1:
						break;
					case 0:
						ToastUtil.show((String) json.get("msg"));
						break;
					case 1:
						DBManager.getInstance().close();
						
						// 添加注册成功后的逻辑
						// 缓存用户登录名
						activity.getJYApplication().userInfo = userInfo;
						// 将注册成功后的用户数据保存到缓存
						UserPrefs.saveLoginInfo(userInfo);
						// Eprid缓存
						UserPrefs.setFeEprId(-1);
						// 用户登录标识设为true
						UserPrefs.setLogin(true);
						UserPrefs.setUserPwd(password);
						// 易通讯相关逻辑
						UserPrefs.setYtxLoginType(0);					
						Intent intent = new Intent(activity, HomeActivity_v5.class);
						intent.putExtra("isNeedSync",true);
						activity.startActivity(intent);
						activity.finish();
						ToastUtil.show(activity.getApplicationContext(), "注册成功!");
						break;
					default:
						ToastUtil.show((String) json.get("msg"));
						break;
					}
				} catch (Exception e) {
					// Any failure in this branch, including a missing msg key, shows this generic
					// retry toast.
					ToastUtil.show("请求失败,请稍后再试!");
					e.printStackTrace();
				}
			}
		}
	}
}
