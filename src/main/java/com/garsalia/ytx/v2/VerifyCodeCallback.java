/*
 * Network listener used by AddCallNumberActivity whose only success action is a toast saying the
 * verification code was sent; other outcomes are left to BaseNetListener.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class VerifyCodeCallback extends BaseNetListener{

    final AddCallNumberActivity activity;

    VerifyCodeCallback(AddCallNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(NetResponse response) {
        ToastUtil.showToast("验证码已发送,请查收!");
    }
}
