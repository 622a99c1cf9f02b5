/*
 * Starts an email to the address held in the row's phone field, through ToastUtil.sendEmail. An
 * empty or null value does nothing.
 */
package com.garsalia.ytx.v4;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;

final class EmailClickListener implements View.OnClickListener {

	final ContactDetailsAdapter adapter;
	private final ContactItem item;

	EmailClickListener(ContactDetailsAdapter adapter, ContactItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View arg0) {
		if (!TextUtils.isEmpty(item.phone)) {
			String[] email = {
				item.phone
			};
			ToastUtil.sendEmail(email, adapter.activity);
		}
	}
}
