/*
 * Asks for confirmation before a message is resent. Confirming hands off to ResendConfirmListener,
 * which reads message and adapter back from this listener.
 */
package com.garsalia.ytx.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.garsalia.im.model.ChatMessage;

/**
 * 重发按钮的监听器
 */
public final class ResendClickListener implements View.OnClickListener {

	ChatMessage message;

	final ChatMessageAdapter adapter;

	public ResendClickListener(ChatMessageAdapter adapter, ChatMessage msg) {
		this.adapter = adapter;
		message = msg;
	}

	@Override
	public final void onClick(View v) {
		if (message != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
			builder.setTitle("提示");
			builder.setMessage("是否重发该消息?");
			// 取消 is the positive button and has no listener, so it only closes the dialog. 确定 is
			// the negative button and starts the resend.
			builder.setPositiveButton("取消", null);
			builder.setNegativeButton("确定", new ResendConfirmListener(this));
			builder.show();
		}

	}
}
