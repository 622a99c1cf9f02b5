/*
 * Network listener that copies the account fields in the response JSON into PayActivity's
 * userInfo. It then publishes that object as the application's userInfo and sends handler message
 * 0, which PayResultHandler turns into the balance line.
 */
package com.garsalia.messaging;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONObject;

final class PayInfoCallback extends BaseNetListener {
    final PayActivity activity;
    
    PayInfoCallback(PayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(NetResponse response) {
        try {
            JSONObject data = response.json;
            // balance and checkMoney are read as doubles and narrowed to float.
            activity.userInfo.setBalance((float) data.getDouble("balance"));
            activity.userInfo.setOffice(data.getString("office"));
            activity.userInfo.setPosition(data.getString("position"));
            activity.userInfo.setPhone(data.getString("phone"));
            activity.userInfo.setPhone2(data.getString("phone2"));
            activity.userInfo.setPhone3(data.getString("phone3"));
            activity.userInfo.setMobile(data.getString("mobile"));
            activity.userInfo.setMobile2(data.getString("mobile2"));
            activity.userInfo.setMobile3(data.getString("mobile3"));
            activity.userInfo.setCheckMoney((float) data.getDouble("checkMoney"));
            activity.userInfo.setTerminal(data.getString("terminal"));
            activity.userInfo.setCallNumber(data.getString("callNumber"));
            activity.userInfo.setUserName(data.getString("userName"));
            activity.userInfo.setCheckType(data.getInt("checkType"));
            // totalMoney is stored as the raw string, and that string is what the balance text
            // shows.
            activity.userInfo.totalMoney = data.getString("totalMoney");
            // The activity's own object is handed to the application, so both hold the same
            // instance.
            JYApplication.getInstance().userInfo = activity.userInfo;
            activity.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
