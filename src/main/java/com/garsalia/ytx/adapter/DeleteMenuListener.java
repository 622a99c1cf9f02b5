/*
 * Handles the one-entry menu shown when a voice message is long-pressed. The dialog closes first,
 * and entry 0 deletes the message through ChatMessageAdapter.deleteMessage.
 */
package com.garsalia.ytx.adapter;

import android.content.DialogInterface;

final class DeleteMenuListener implements DialogInterface.OnClickListener {
	final MessageLongClickListener owner;

	DeleteMenuListener(MessageLongClickListener owner) {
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
		default:
			break;
		}
	}
}
