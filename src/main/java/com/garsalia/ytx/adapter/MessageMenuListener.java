/*
 * Handles the text-message menu after closing the dialog. Entry 0 deletes the message through
 * ChatMessageAdapter.deleteMessage. Entry 1 copies its content to the clipboard and shows a toast.
 */
package com.garsalia.ytx.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import com.garsalia.frame.common.ToastUtil;

final class MessageMenuListener implements DialogInterface.OnClickListener {
	final MessageLongClickListener owner;

	MessageMenuListener(MessageLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		dialog.dismiss();
		switch (position) {
		// 删除此条消息
		case 0:
			ChatMessageAdapter.deleteMessage(owner.adapter, owner.message);
			break;
		// 复制
		case 1:
			// ClipboardManager.setText copies the raw content string as plain text.
			ClipboardManager clipboard = (ClipboardManager) owner.adapter.context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(owner.message.getContent());
			ToastUtil.show("内容复制成功!", 1);
			break;
		default:
			break;
		}
	}
}
