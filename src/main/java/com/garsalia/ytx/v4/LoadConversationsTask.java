/*
 * Reads the conversations from DBManager into activity.conversations and then sends message 124,
 * which ConversationListHandler turns into a list update.
 */
package com.garsalia.ytx.v4;

import com.garsalia.ytx.database.DBManager;

final class LoadConversationsTask implements Runnable {
	final ConversationListActivity activity;

	LoadConversationsTask(ConversationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.conversations = DBManager.getInstance().getConversations();
		activity.handler.sendEmptyMessage(124);
	}
}
