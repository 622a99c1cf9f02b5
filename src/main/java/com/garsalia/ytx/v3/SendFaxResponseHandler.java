/*
 * Handles the send-fax HTTP response. A result of 1 broadcasts a count-change notice, shows a
 * success toast and closes the fax screen; any other result shows the server's msg or a generic
 * failure. Both failure callbacks close the dialog and ask the user to resend.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.net.http.JsonResponseHandler;

import org.json.JSONObject;

final class SendFaxResponseHandler extends JsonResponseHandler {
	
	final SendFaxActivity activity;

	SendFaxResponseHandler(SendFaxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		try {
			// getInt throws when "result" is missing or not a number, and the catch below only
			// logs it.
			if (response.getInt("result") == 1) {
				activity.sendBroadcast(new Intent("com.garsalia.ytx.selChangeCount"));
				ToastUtil.show(activity.getApplicationContext(),"发送成功!");
				activity.finish();
			} else {
				if (response.has("msg")) {
					ToastUtil.show(response.getString("msg"));
				} else {
					ToastUtil.show("发送失败,请稍后重试.");
				}
			}
			activity.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String message) {
		activity.progressDialog.dismiss();
		System.out.println("failure " + message);
		ToastUtil.show(activity.getApplicationContext(),"发送失败,请重新发送!");
	}

	@Override
	public void onFailure(Throwable error, JSONObject errorResponse) {
		activity.progressDialog.dismiss();
		if (error != null) {
			System.out.println("failure"+ error.getMessage());
		} else {
			System.out.println("failure");
		}
		ToastUtil.show(activity.getApplicationContext(),"发送失败,请重新发送!");
	}
}
