/*
 * Keeps the conversation list current by reloading it through activity.loadConversations() for
 * every handled app broadcast action. Sync results first pass each reported group id to
 * ConversationListAdapter.logMessage. A created group talk also dismisses a showing progress
 * dialog and opens the new group's chat. Unknown actions and null intents are ignored.
 */
package com.garsalia.ytx.v4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsalia.ytx.adapter.ConversationListAdapter;
import com.garsalia.ytx.database.DBManager;

import java.util.ArrayList;

/*package*/final class ConversationListReceiver extends BroadcastReceiver {

	final ConversationListActivity activity;

	ConversationListReceiver(ConversationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if ("com.garsalia.ytx.syncmsg_result".equals(action)) {
			ArrayList<String> groupIds = intent.getStringArrayListExtra("groupIds");
			// groupIds may be missing from the intent; the check skips the logging but the list is
			// still reloaded.
			if (groupIds != null) {
				for (String groupId : groupIds) {
					ConversationListAdapter.logMessage(groupId);
				}
			}
			activity.loadConversations();
		} else if ("com.garsalia.ytx.sendmsg_result".equals(action)) {
			activity.loadConversations();
		} else if ("com.garsalia.ytx.refresh_conversationlist".equals(action)) {
			activity.loadConversations();
		} else if ("com.garsalia.ytx.create_group_talk".equals(action)) {
			// The progress dialog is only dismissed when it exists and is showing, so a repeated
			// or unexpected broadcast does not fail here.
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.loadConversations();
			String groupId = intent.getStringExtra("groupid");
			// The chat opens with conversationType 2, the group id as userId and the group name
			// that DBManager holds for that id.
			Intent chatIntent = new Intent(activity, MsgListActivity.class);
			chatIntent.putExtra("conversationType", 2);
			chatIntent.putExtra("userId", groupId);
			chatIntent.putExtra("userName",
				DBManager.getInstance().getChatGroupName(groupId));
			activity.startActivity(chatIntent);
		} else if ("com.garsalia.ytx.update_group_name".equals(action)) {
			activity.loadConversations();
		}
	}
}
