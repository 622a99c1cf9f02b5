package com.garsalia.messaging;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

/**
 * On success the screen closes first and the toast then uses the application context, which
 * outlives the activity.
 */
final class SendSuccessCallback extends BaseNetListener {
	final SendMessageActivity activity;

	SendSuccessCallback(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		activity.finish();
		ToastUtil.showText(activity.getApplicationContext(), "发送成功!");
	}
}
