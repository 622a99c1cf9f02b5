package com.garsalia.ytx.v2;

import android.content.SharedPreferences;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v2.contactsync.ContactSyncer;

import org.json.JSONObject;

final class HomeUnreadCallback extends BaseNetListener {
	
	final HomeActivity activity;

	HomeUnreadCallback(HomeActivity activity) {
		this.activity = activity;
	}

	void syncEnded() {
		activity.isSyncing = false;
		activity.hideView(activity.pb_refresh);
	}

	@Override
	public void onJsonSuccess(JSONObject json) {
		syncEnded();
		super.onJsonSuccess(json);
	}

	@Override
	public void onFailure(Throwable error, String content) {
		syncEnded();
		super.onFailure(error, content);
	}

	@Override
	public void onSuccess(NetResponse response) {
		syncEnded();
		JSONObject json = null;
		if (response != null) {
			json = response.json;
			try {
				if (json != null) {
					JSONObject jsonObj = response.json;
					int unRead = jsonObj.getInt("contactCount");
					int unReadEpr = jsonObj.getInt("eprCount");
					
					if(unRead > 0){
						if(unRead < 9){
							activity.message_dial_user.setText(""+unRead);
						}else{
							activity.message_dial_user.setText("9+");
						}
						activity.showView(activity.message_dial_user);
						PhoneCallHelper.isRedialing = true;
					}else{
						activity.hideView(activity.message_dial_user);
					}
					if(unReadEpr > 0){
						if(unReadEpr < 9){
							activity.message_dial_epr.setText(""+unReadEpr);
						} else {
							activity.message_dial_epr.setText("9+");
						}
						activity.showView(activity.message_dial_epr);
						PhoneCallHelper.isDirectDial = true;
						new ContactSyncer(activity, null).startSync(false); // 重新获取
					}else{
						activity.hideView(activity.message_dial_epr);
					}
					String eprTotalMoney = jsonObj.getString("eprTotalMoney");
					int checkType = jsonObj.getInt("checkType");
					float balance = Float.parseFloat(jsonObj.getString("balance"));
					int roId = jsonObj.getInt("roId");
					
					// 把这些值存放到SP中
					SharedPreferences.Editor editor = JYApplication.getInstance().getPreferences().edit();
					editor.putString("eprTotalMoney", eprTotalMoney);
					editor.putInt("loginCheckType", checkType);
					editor.putInt("loginRoleId", roId);
					editor.putFloat("loginBalance", balance);
					editor.commit();
					
					activity.getJYApplication().userInfo.setBalanceInfo(eprTotalMoney, checkType, balance, roId);
					activity.showUserInfo(activity.getJYApplication().userInfo);

					UserPrefs.setCallPrice(jsonObj.getString("callPrice"));
				}
			} catch (Exception e) {
			} 
		}
	}
}
