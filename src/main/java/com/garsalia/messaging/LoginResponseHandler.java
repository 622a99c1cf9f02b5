/*
 * Handles the login request's response. The raw body is parsed twice: by Gson into UserInfo for
 * the result code, and as a JSONObject for the msg and sdkNumber fields. Result 0 shows the
 * server's msg as a toast. Result 1 stores the user on the application, saves sdkNumber and the
 * login info to preferences, then opens the main screen and closes the login screen.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.prefs.UserPrefs;

import org.json.JSONObject;

final class LoginResponseHandler extends BaseNetListener {
    final LoginActivity activity;

    LoginResponseHandler(LoginActivity paramLoginActivity) {
        this.activity = paramLoginActivity;
    }

    @Override
    public final void onSuccess(NetResponse paramResponse) {
        Object localObject = paramResponse.body;
        // An empty or missing body shows a service error and stops before any parsing.
        if (TextUtils.isEmpty((CharSequence) localObject)) {
            ToastUtil.show(this.activity.getApplicationContext(), R.string.service_error);
            return;
        }
        try {
            UserInfo localLoginInfo = new Gson().fromJson((String) localObject, UserInfo.class);
            JSONObject localJSONObject = new JSONObject((String) localObject);
            // Result codes other than 0 and 1 do nothing.
            switch (localLoginInfo.getResult()) {
                case 0:
                    localObject = (String) localJSONObject.get("msg");
                    ToastUtil.show(this.activity.getApplicationContext(), (CharSequence) localObject);
                    break;
                case 1:
                    String str = localJSONObject.getString("sdkNumber");
                    LoginActivity localLoginActivity = this.activity;
                    localLoginActivity.getJYApplication().userInfo = localLoginInfo;
                    SharedPreferences.Editor localEditor = UserPrefs.getUserPreferences().edit();
                    localEditor.putString("sdkNumber", str);
                    // commit writes synchronously, so sdkNumber is stored before the main screen
                    // starts.
                    localEditor.commit();
                    UserPrefs.saveLoginInfo(localLoginInfo);

                    Intent localIntent = new Intent(this.activity, MainActivity.class);
                    this.activity.startActivity(localIntent);
                    // finish removes the login screen, so pressing Back from the main screen does
                    // not return here.
                    this.activity.finish();
                    break;
            }
        } catch (Exception localException) {
            ToastUtil.show(this.activity, "登录超时,请稍后再试!");
            localException.printStackTrace();
        }
    }
}
