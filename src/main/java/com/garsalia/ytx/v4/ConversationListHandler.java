/*
 * Applies a conversation list loaded by LoadConversationsTask to the screen when message 124
 * arrives on this handler's thread.
 */
package com.garsalia.ytx.v4;

import android.os.Handler;
import android.os.Message;

final class ConversationListHandler extends Handler {

	final ConversationListActivity activity;

	ConversationListHandler(ConversationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 124:// 会话列表加载完成
			if (activity.conversations != null) {
				// The first visible position is read before setItems and restored after it, so a
				// refresh keeps the user's scroll place.
				int firstVisiblePosition = activity.listView.getFirstVisiblePosition();
				activity.conversationAdapter.setItems(activity.conversations);
				activity.listView.setSelection(firstVisiblePosition);
			}
			break;
		}
	}
}
