/*
 * Opens an email to the address shown in ClueInfoFragment's tv_email field when that field is
 * tapped. An empty field does nothing.
 */
package com.garsalia.ytx.v5.fragment;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;

/**
 * 邮件地址点击事件
 */
final class EmailClickListener implements View.OnClickListener {

    final ClueInfoFragment clueInfoFragment;

    EmailClickListener(ClueInfoFragment clueInfoFragment) {
        this.clueInfoFragment = clueInfoFragment;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(clueInfoFragment.tv_email.getText().toString())) {
            ToastUtil.sendEmail(new String[] { clueInfoFragment.tv_email.getText().toString() },
                    clueInfoFragment.getActivity());
        }
    }
}
