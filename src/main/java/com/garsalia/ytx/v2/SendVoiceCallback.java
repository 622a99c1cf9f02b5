/*
 * JSON response handler for sending a voice message. Each callback first dismisses the loading
 * dialog. A result of 1 counts as success: it broadcasts selChangeCount, closes the activity and
 * shows a toast. Any other reply, or a failure callback, leaves the screen open with a retry
 * toast.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.net.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/** 发送语音的回调接口 */
final class SendVoiceCallback extends JsonResponseHandler {
	
	final SendVoiceActivity activity;
	
	/**
	 * 发送语音的回调
	 * @param svca 语音收发的Activity对象
	 */
	SendVoiceCallback(SendVoiceActivity svca){
		super();
		activity = svca;
	}

	@Override
	public final void onSuccess(int code, JSONObject obj) {
		activity.loadingDialog.dismiss();
		try {
			// A null body or a result other than 1 counts as not sent. A missing result field
			// makes getInt throw JSONException, which is only logged, with no toast.
			if(obj != null && obj.getInt("result") == 1){
				activity.sendBroadcast(new Intent("com.garsalia.ytx.selChangeCount"));
				activity.finish();
				ToastUtil.show(activity.getApplicationContext(), "发送成功!");
				// The base handler's onSuccess is reached only on the success path.
				super.onSuccess(code, obj);
			}else{
				System.out.println("onSuccess里失败failure" + obj);
				ToastUtil.show(activity.getApplicationContext(), "发送失败,请重新发送!");
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onFailure(Throwable throwable, JSONObject obj) {
		activity.loadingDialog.dismiss();
		// throwable may be null, so its message is read only when it is present.
		if (throwable != null){
			System.out.println("failure" + throwable.getMessage());
		}else{
			System.out.println("failure");
		}
		ToastUtil.show(activity.getApplicationContext(), "发送失败,请重新发送!");
	}

	@Override
	public final void onFailure(Throwable arg0, String arg1) {
		activity.loadingDialog.dismiss();
		System.out.println("failure " + arg1);
		ToastUtil.show(activity.getApplicationContext(), "发送失败,请重新发送!");
	}
}
