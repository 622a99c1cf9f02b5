/*
 * Finishes the password screen, returning to the activity below it in the back stack.
 */
package com.garsalia.ytx.v2;

import android.view.View;

/**
 * 点击后关闭当前页面
 */
final class LoginLinkListener implements View.OnClickListener {
    final FindPwdActivity_v2 activity;

    LoginLinkListener(FindPwdActivity_v2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
