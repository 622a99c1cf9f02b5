package com.garsalia.ytx.database.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.garsalia.ytx.bean.ChatMessage;

/**
 * messageList 表的行与 ChatMessage 之间的转换。
 * The message type is kept in contentType, the send time in senderNick, the send status in
 * direction, currMillis in time and the sub type in data1.
 */
public final class MessageTable {

	/**
	 * _id is never written here; SQLite assigns it.
	 */
	public ContentValues toValues(ChatMessage message) {
		ContentValues values = new ContentValues();
		values.put("msgId", message.getMsgId());
		values.put("conversationId", message.getChatId());
		values.put("sendId", message.getSendId());
		values.put("sendTime", message.getSenderNick());
		values.put("msgType", message.getContentType());
		values.put("msgContent", message.getContent());
		values.put("contentData", message.getImageData());
		values.put("bigPicId", message.getBigPicId());
		values.put("readStatus", message.getReadStatus());
		values.put("sendStatus", message.getDirection());
		values.put("currMillis", message.getTime());
		values.put("workDetailsId", message.getWorkDetailsId());
		values.put("data1", message.getSubType());
		return values;
	}

	/**
	 * Reads the cursor's current row without moving it. As in DBManager.getMessagesByType the
	 * target id is the conversation id.
	 */
	public ChatMessage fromCursor(Cursor cursor) {
		ChatMessage message = new ChatMessage();
		message.setLocalId(cursor.getInt(cursor.getColumnIndex("_id")));
		message.setMsgId(cursor.getLong(cursor.getColumnIndex("msgId")));
		message.setChatId(cursor.getString(cursor.getColumnIndex("conversationId")));
		message.setSendId(cursor.getString(cursor.getColumnIndex("sendId")));
		message.setTargetId(message.getChatId());
		message.setSenderNick(cursor.getString(cursor.getColumnIndex("sendTime")));
		message.setContentType(cursor.getInt(cursor.getColumnIndex("msgType")));
		message.setContent(cursor.getString(cursor.getColumnIndex("msgContent")));
		message.setImageData(cursor.getBlob(cursor.getColumnIndex("contentData")));
		message.setBigPicId(cursor.getString(cursor.getColumnIndex("bigPicId")));
		message.setReadStatus(cursor.getInt(cursor.getColumnIndex("readStatus")));
		message.setDirection(cursor.getInt(cursor.getColumnIndex("sendStatus")));
		message.setTime(cursor.getLong(cursor.getColumnIndex("currMillis")));
		message.setWorkDetailsId(cursor.getInt(cursor.getColumnIndex("workDetailsId")));
		message.setSubType(cursor.getInt(cursor.getColumnIndex("data1")));
		return message;
	}
}
