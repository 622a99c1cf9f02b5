/*
 * Network listener that, on success, broadcasts selChangeCount, closes the voice-sending screen
 * and shows a success toast. It does not look at the response.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

/** 发送语音的回调接口 */
final class SendVoiceNetCallback extends BaseNetListener {
	
	final SendVoiceActivity activity;
	
	/**
	 * 发送语音的回调接口
	 * @param svca 语音收发的Activity对象
	 */
	SendVoiceNetCallback(SendVoiceActivity svca){
		activity = svca;
	}

	@Override
	public final void onSuccess(NetResponse arg0) {
		activity.sendBroadcast(new Intent("com.garsalia.ytx.selChangeCount"));
		activity.finish();
		ToastUtil.show(activity.getApplicationContext(), "发送成功!");
	}
}
