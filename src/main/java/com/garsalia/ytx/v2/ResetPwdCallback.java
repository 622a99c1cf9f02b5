/*
 * Completes a password reset or change on any successful response, without reading its body. It
 * stores the account as the current user id, broadcasts the clear-task action, starts the guide
 * screen and finishes this activity. In change mode it also marks the user as logged out and logs
 * out of the group manager.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.listener.GuideActivity_v5;

/**
 * 修改密码后的回调接口
 */
final class ResetPwdCallback extends BaseNetListener {
    final FindPwdActivity_v2 activity;
    private final String account;

    ResetPwdCallback(FindPwdActivity_v2 activity, String account) {
        this.activity = activity;
        this.account = account;
    }

    @Override
    public final void onSuccess(NetResponse response) {
        // 修改当前账号
        UserPrefs.setUserId(account);
        // 广播Action,清理任务
        Intent intent1 = new Intent("com.garsalia.ytx.clearTask");
        activity.sendLocalBroadcast(intent1);
        // 返回登录
        Intent intent = new Intent(activity, GuideActivity_v5.class);
        intent.putExtra("isFromApp", true);
        activity.startActivity(intent);
        activity.finish();
        if (activity.changeMode) {
            // 标识登录状态
            UserPrefs.setLogin(false);
            // 注销
            GroupManager.getInstance().logout();
            // The application context is used because the activity has already been asked to
            // finish.
            ToastUtil.show(activity.getApplicationContext(), "修改密码成功,请登录");
        } else {
            ToastUtil.show(activity.getApplicationContext(), "找回密码成功,请登录");
        }
    }
}
