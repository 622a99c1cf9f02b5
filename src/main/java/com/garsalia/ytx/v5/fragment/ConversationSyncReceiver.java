/*
 * Listens for message and group broadcasts and reloads TabConversationListFragment's list for each
 * of the six actions it checks, ignoring all others. A new group talk also closes the progress
 * dialog and opens the new group's chat. A contacts change refreshes group avatars first.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsalia.ytx.adapter.ConversationListAdapter;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v4.MsgListActivity;

import java.util.ArrayList;

final class ConversationSyncReceiver extends BroadcastReceiver {
	ConversationSyncReceiver(TabConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (null == intent) {
			return;
		}
		String action = intent.getAction();
		if ("com.garsalia.ytx.syncmsg_result".equals(action)) {
			// Each id in the optional groupIds list is passed to
			// ConversationListAdapter.logMessage before the reload.
			ArrayList<String> ll = intent.getStringArrayListExtra("groupIds");
			if (null != ll) {
				for (String s : ll) {
					ConversationListAdapter.logMessage(s);
				}
			}
			fragment.loadConversations();
		} else if ("com.garsalia.ytx.sendmsg_result".equals(action)) {
			fragment.loadConversations();
		} else if ("com.garsalia.ytx.refresh_conversationlist".equals(action)) {
			fragment.loadConversations();
		} else if ("com.garsalia.ytx.create_group_talk".equals(action)) {
			// The dialog may be absent or already closed, so it is dismissed only while showing.
			if (fragment.progressDialog != null
					&& fragment.progressDialog.isShowing()) {
				fragment.progressDialog.dismiss();
			}
			fragment.loadConversations();
			String cId = intent.getStringExtra("groupid");
			Intent intent1 = new Intent(fragment.getActivity(),
					MsgListActivity.class);
			// Type 2 is passed for the newly created group, whose name is read from the database
			// by its id.
			intent1.putExtra("conversationType", 2);
			intent1.putExtra("userId", cId);
			intent1.putExtra("userName",
					DBManager.getInstance().getChatGroupName(cId));
			fragment.startActivity(intent1);
		} else if ("com.garsalia.ytx.update_group_name".equals(action)) {
			fragment.loadConversations();
		} else if ("com.garsalia.ytx.contactsChange".equals(action)) {
			// Avatars are refreshed before the reload so the reloaded list reads the new ones.
			DBManager.getInstance().refreshGroupAvatars();
			fragment.loadConversations();
		}
	}

	final TabConversationListFragment fragment;
}
