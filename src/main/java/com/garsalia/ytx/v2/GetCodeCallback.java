/*
 * Handles the reply to a verification-code request on the password screen. An empty body or a
 * network failure stops the countdown and shows the generic code error. Otherwise the JSON
 * 'result' chooses between a success toast and a failure that also stops the countdown.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码后的回调
 */
final class GetCodeCallback extends BaseNetListener {
    final FindPwdActivity_v2 activity;

    GetCodeCallback(FindPwdActivity_v2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(NetResponse response) {
        final String result = response.body;
        if (TextUtils.isEmpty(result)) {
            FindPwdActivity_v2.stopCountDown(activity);
            ToastUtil.show(activity, R.string.code_error);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // 'result' must parse to an Integer; a code other than 1 or 0 leaves the countdown
                // running and shows nothing.
                switch ((Integer) jsonObject.get("result")) {
                    case 1: // 获取成功
                        // In change mode the stored code type is left untouched; in every case the
                        // server's 'msg' is shown.
                        if (!activity.changeMode)
                        // 记录验证类型
                        {
                            UserPrefs
                                    .setCodeType(10);
                        }
                        ToastUtil.show((String) jsonObject.get("msg"), 3);
                        break;
                    case 0:
                        FindPwdActivity_v2.stopCountDown(activity);
                        ToastUtil.show((String) jsonObject.get("msg"));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(Throwable error, String content) {
        // A transport failure gets the same handling as an empty body, so the countdown ends here
        // too.
        FindPwdActivity_v2.stopCountDown(activity);
        ToastUtil.show(activity, R.string.code_error);
    }
}
