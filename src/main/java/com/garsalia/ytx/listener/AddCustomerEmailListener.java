/*
 * On a tap, passes the email field's text to the mail helper as the only recipient. An empty field
 * does nothing.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;

final class AddCustomerEmailListener implements View.OnClickListener {
	final AddCustomerActivity activity;

	AddCustomerEmailListener(AddCustomerActivity _act) {
		activity = _act;
	}

	@Override
	public final void onClick(final View arg0) {
		if (!TextUtils.isEmpty(activity.tv_email.getText().toString())) {
			ToastUtil.sendEmail(new String[] { activity.tv_email.getText().toString() }, activity);
		}
	}
}
