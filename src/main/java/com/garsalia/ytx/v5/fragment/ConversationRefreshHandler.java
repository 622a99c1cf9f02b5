/*
 * Rebinds the conversation list when message 124 arrives, as sent by ConversationLoadRunnable.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Handler;
import android.os.Message;

class ConversationRefreshHandler extends Handler {
	ConversationRefreshHandler(TabConversationListFragment fragment) {
		this.fragment = fragment;
	}

	final TabConversationListFragment fragment;

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 124:
			if (fragment.conversations != null) {
				// The first visible row is saved before setItems and restored after it, so the
				// reloaded list keeps showing the same first row.
				int firstItemPosition = fragment.lv_conversation
						.getFirstVisiblePosition();
				fragment.adapter.setItems(fragment.conversations);
				fragment.lv_conversation.setSelection(firstItemPosition);
			}
			break;

		default:
			break;
		}
	}
}
