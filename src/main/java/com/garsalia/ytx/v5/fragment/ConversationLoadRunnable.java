/*
 * Reads all conversations from DBManager into the fragment, then posts message 124, which
 * ConversationRefreshHandler answers by rebinding the list.
 */
package com.garsalia.ytx.v5.fragment;

import com.garsalia.ytx.database.DBManager;

class ConversationLoadRunnable implements Runnable {
	public void run() {
	    fragment.conversations=DBManager.getInstance().getConversations();
		fragment.handler.sendEmptyMessage(124);
	}

	ConversationLoadRunnable(TabConversationListFragment fragment) {
		this.fragment = fragment;
	}

	final TabConversationListFragment fragment;
}
