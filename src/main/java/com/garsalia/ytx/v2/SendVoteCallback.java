/*
 * Runs after a vote send succeeds. It broadcasts a change-count intent and shows a result dialog:
 * cancelling or acknowledging closes the activity, and the other button opens the vote's details.
 */
package com.garsalia.ytx.v2;

import android.app.AlertDialog;
import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class SendVoteCallback extends BaseNetListener {
	final SendVoteActivity activity;

	/**
	 * 待发送的内容
	 */
	private final StringBuffer contentBuffer;

	SendVoteCallback(SendVoteActivity activity, StringBuffer contentBuffer) {
		this.activity = activity;
		// The buffer is kept by reference; ViewVoteResultClickListener reads its text only when
		// the details button is tapped.
		this.contentBuffer = contentBuffer;
	}

	/**
	 * 发送成功
	 * 
	 * @param response
	 *            NetResponse对象实例
	 */

	@Override
	public void onSuccess(NetResponse response) {
		// The broadcast goes out before the dialog, so receivers are told even if the user leaves
		// at once.
		activity.sendBroadcast(new Intent("com.garsalia.ytx.selChangeCount"));

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle("温馨提示:");
		builder.setMessage("语音投票发送成功!");
		builder.setOnCancelListener(new FinishOnDialogCancelListener(this));
		builder.setPositiveButton("我知道了", new FinishOnDialogClickListener(this));
		builder.setNegativeButton("立即查看投票结果", new ViewVoteResultClickListener(this,
				response, this.contentBuffer));
		builder.show();

	}

}
