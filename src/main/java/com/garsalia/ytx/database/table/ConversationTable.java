package com.garsalia.ytx.database.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.garsalia.ytx.bean.ChatMessage;

/**
 * conversineList 表的行与会话（ChatMessage）之间的转换。
 * conversineType is kept in senderId, unreadCount in contentType, sendStatus in direction,
 * conversationId in chatId, sendTime in senderNick, sendName in senderName, drafts in draft and
 * currMillis in time, the pairing the conversation list reads.
 */
public final class ConversationTable {

	/**
	 * _id is never written here; SQLite assigns it.
	 */
	public ContentValues toValues(ChatMessage conversation) {
		ContentValues values = new ContentValues();
		values.put("conversineType", conversation.getSenderId());
		values.put("unreadCount", conversation.getContentType());
		values.put("sendStatus", conversation.getDirection());
		values.put("conversationId", conversation.getChatId());
		values.put("sendTime", conversation.getSenderNick());
		values.put("sendName", conversation.getSenderName());
		values.put("content", conversation.getContent());
		values.put("drafts", conversation.getDraft());
		values.put("currMillis", conversation.getTime());
		return values;
	}

	/**
	 * Reads the cursor's current row without moving it.
	 */
	public ChatMessage fromCursor(Cursor cursor) {
		ChatMessage conversation = new ChatMessage();
		conversation.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		conversation.setSenderId(cursor.getInt(cursor.getColumnIndex("conversineType")));
		conversation.setContentType(cursor.getInt(cursor.getColumnIndex("unreadCount")));
		conversation.setDirection(cursor.getInt(cursor.getColumnIndex("sendStatus")));
		conversation.setChatId(cursor.getString(cursor.getColumnIndex("conversationId")));
		conversation.setSenderNick(cursor.getString(cursor.getColumnIndex("sendTime")));
		conversation.setSenderName(cursor.getString(cursor.getColumnIndex("sendName")));
		conversation.setContent(cursor.getString(cursor.getColumnIndex("content")));
		conversation.setDraft(cursor.getString(cursor.getColumnIndex("drafts")));
		conversation.setTime(cursor.getLong(cursor.getColumnIndex("currMillis")));
		return conversation;
	}
}
