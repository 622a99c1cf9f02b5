/*
 * Handles the response to a vote upload, and every outcome first dismisses the loading dialog. On
 * success it broadcasts a change-count intent and shows a dialog: cancelling or acknowledging
 * closes the activity, and the other button opens the vote record from the response. Either
 * failure overload keeps the activity open and asks the user to resend.
 */
package com.garsalia.ytx.v2;

import android.app.AlertDialog;
import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.net.http.JsonResponseHandler;

import org.json.JSONObject;

@SuppressWarnings({ "deprecation" })
final class UploadCallback extends JsonResponseHandler {
	final SendVoteActivity activity;

	UploadCallback(SendVoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, JSONObject response) {
		activity.loadingDialog.dismiss();
		activity.sendBroadcast(new Intent("com.garsalia.ytx.selChangeCount"));
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle("温馨提示:");
		builder.setMessage("语音投票发送成功!");
		builder.setOnCancelListener(new FinishOnCancelListener(this));
		builder.setPositiveButton("我知道了", new FinishOnClickListener(this));
		builder.setNegativeButton("立即查看投票结果", new ShowVoteRecordClickListener(
				this, response));
		builder.show();
	}

	@Override
	public void onFailure(Throwable error, String content) {
		activity.loadingDialog.dismiss();
		System.out.println("failure" + content);
		ToastUtil.show(activity.getApplicationContext(),
				"发送失败,请重新发送!");
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		activity.loadingDialog.dismiss();
		System.out.println("failure");
		ToastUtil.show(activity.getApplicationContext(),
				"发送失败,请重新发送!");
	}
}
