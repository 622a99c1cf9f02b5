/*
 * Opens MsgListActivity when a conversation row is tapped. It looks up the ChatMessage at that
 * position in the activity's conversationAdapter. It passes the message's sender id as
 * conversationType, its chat id as userId and its sender name as userName.
 */
package com.garsalia.ytx.v4;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.ChatMessage;

final class ConversationItemClickListener implements AdapterView.OnItemClickListener {

	final ConversationListActivity activity;

	ConversationItemClickListener(ConversationListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ChatMessage chatMessage = activity.conversationAdapter.getConversation(position);
		Intent intent = new Intent(activity, MsgListActivity.class);
		intent.putExtra("conversationType", chatMessage.getSenderId());
		intent.putExtra("userId", chatMessage.getChatId());
		intent.putExtra("userName", chatMessage.getSenderName());
		activity.startActivity(intent);
	}
}
