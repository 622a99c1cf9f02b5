/*
 * Deletes the long-pressed conversation when the dialog's first item is picked. It removes the
 * conversation by chat id through DBManager, reloads the list and broadcasts
 * refresh_conversationlist.
 */
package com.garsalia.ytx.v4;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.ytx.database.DBManager;

final class DeleteConversationListener implements android.content.DialogInterface.OnClickListener {

	final ConversationLongClickListener owner;
	private final int position;

	DeleteConversationListener(ConversationLongClickListener conversationLongClickListener,
		int position) {
		owner = conversationLongClickListener;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int index) {
		// Only index 0 acts, matching the single delete item the dialog offers.
		if (index == 0) {
			DBManager.getInstance().deleteConversation(
				owner.activity.conversations.get(position).getChatId());
			owner.activity.loadConversations();
			// If ConversationListReceiver is registered, this broadcast makes it reload the list
			// again.
			Intent i = new Intent("com.garsalia.ytx.refresh_conversationlist");
			owner.activity.getActivity().sendBroadcast(i);
			dialog.dismiss();
		}
	}
}
