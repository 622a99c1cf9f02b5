/*
 * Copies the account fields from a successful response's JSON into the activity's userInfo,
 * publishes that object on the application instance, and redraws the screen. Every field is read
 * with a strict getter, so every key must be present with the expected type.
 */
package com.garsalia.messaging;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONObject;

final class UserInfoLoadCallback extends BaseNetListener {
	final UserInfoActivity userInfoActivity;
	
	UserInfoLoadCallback(UserInfoActivity activity) {
		this.userInfoActivity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject json = response.json;
			// A missing or mistyped key throws partway through. Fields set before it stay changed,
			// while the application update and the redraw are skipped.
			userInfoActivity.userInfo.setBalance((float) json.getDouble("balance")); // 余额
			userInfoActivity.userInfo.setOffice(json.getString("office"));
			userInfoActivity.userInfo.setPosition(json.getString("position")); // 用户职称
			userInfoActivity.userInfo.setPhone(json.getString("phone"));
			userInfoActivity.userInfo.setPhone2(json.getString("phone2"));
			userInfoActivity.userInfo.setPhone3(json.getString("phone3"));
			userInfoActivity.userInfo.setMobile(json.getString("mobile"));
			userInfoActivity.userInfo.setMobile2(json.getString("mobile2"));
			userInfoActivity.userInfo.setMobile3(json.getString("mobile3"));
			userInfoActivity.userInfo.setCheckMoney((float) json.getDouble("checkMoney"));
			userInfoActivity.userInfo.setTerminal(json.getString("terminal"));
			userInfoActivity.userInfo.setCallNumber(json.getString("callNumber"));
			userInfoActivity.userInfo.setUserName(json.getString("userName"));
			userInfoActivity.userInfo.setCheckType(json.getInt("checkType"));
			// totalMoney is kept as the raw string from the response.
			userInfoActivity.userInfo.totalMoney = json.getString("totalMoney");

			// The application instance now refers to the same userInfo object that the activity
			// holds.
			JYApplication.getInstance().userInfo = userInfoActivity.userInfo;
			UserInfoActivity.showUserInfo(userInfoActivity);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
