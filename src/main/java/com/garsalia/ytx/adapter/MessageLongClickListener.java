/*
 * Shows a context menu when a chat bubble is long-pressed, with entries chosen by message type.
 * Text gets delete and copy, image gets delete and save, and voice gets delete only; other types
 * get no menu. The built dialog is kept in adapter.dialogBuilder, and each menu listener reads
 * message and adapter back from this object.
 */
package com.garsalia.ytx.adapter;

import android.view.View;

import com.garsalia.im.model.ChatMessage;
import com.garsalia.frame.common.ToastUtil;

final class MessageLongClickListener implements View.OnLongClickListener {

	ChatMessage message;

	final ChatMessageAdapter adapter;

	public MessageLongClickListener(ChatMessageAdapter adapter, ChatMessage msg) {
		this.adapter = adapter;
		this.message = msg;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (message.getMessageType() == 1) {
			// 文本信息
			String[] list_text = new String[] { "删除此消息", "复制" };
			adapter.dialogBuilder = ToastUtil.createListDialog(adapter.context, "提示",
					list_text, new MessageMenuListener(this));
			adapter.dialogBuilder.show();
		} else if (message.getMessageType() == 2) {
			// 图片信息
			String[] list_image = new String[] { "删除此消息", "保存图片至相册" };
			adapter.dialogBuilder = ToastUtil.createListDialog(adapter.context, "提示",
					list_image, new SaveImageMenuListener(this));
			adapter.dialogBuilder.show();
		} else if (message.getMessageType() == 3) {
			// 语音信息
			String[] list_voice = new String[] { "删除此消息" };
			adapter.dialogBuilder = ToastUtil.createListDialog(adapter.context, "提示",
					list_voice, new DeleteMenuListener(this));
			adapter.dialogBuilder.show();
		}
		// Returns true for every type, so the long-press is consumed even when no menu opens.
		return true;
	}
}
