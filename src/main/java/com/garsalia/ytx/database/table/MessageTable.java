package com.garsalia.ytx.database.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.garsalia.im.model.ChatMessage;

/**
 * messageList 表的行与 ChatMessage 之间的转换。
 * duration holds a voice message's length, data1 a reminder's sub type, data2 a file's size and
 * data3 the server's id of its file. The conversation's type and a group's members are not kept
 * per message.
 */
public final class MessageTable {

	/**
	 * _id is never written here; SQLite assigns it.
	 */
	public ContentValues toValues(ChatMessage message) {
		ContentValues values = new ContentValues();
		values.put("msgId", message.getMsgId());
		values.put("conversationId", message.getConversationId());
		values.put("sendId", message.getSenderId());
		values.put("sendTime", message.getSendTime());
		values.put("msgType", message.getMessageType());
		values.put("msgContent", message.getContent());
		values.put("contentData", message.getImageData());
		values.put("duration", message.getVoiceLength());
		values.put("bigPicId", message.getBigPicId());
		values.put("readStatus", message.getReadStatus());
		values.put("sendStatus", message.getSendStatus());
		values.put("currMillis", message.getCurrMillis());
		values.put("workDetailsId", message.getWorkDetailsId());
		values.put("data1", message.getSubType());
		values.put("data2", message.getFileSize());
		values.put("data3", message.getVersion());
		return values;
	}

	/**
	 * Reads the cursor's current row without moving it; the sender is also the message's target,
	 * as saveMessage reads it.
	 */
	public ChatMessage fromCursor(Cursor cursor) {
		ChatMessage message = new ChatMessage();
		message.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		message.setMsgId(cursor.getLong(cursor.getColumnIndex("msgId")));
		message.setConversationId(cursor.getString(cursor.getColumnIndex("conversationId")));
		message.setSenderId(cursor.getString(cursor.getColumnIndex("sendId")));
		message.setTargetId(message.getSenderId());
		message.setSendTime(cursor.getString(cursor.getColumnIndex("sendTime")));
		message.setMessageType(cursor.getInt(cursor.getColumnIndex("msgType")));
		message.setContent(cursor.getString(cursor.getColumnIndex("msgContent")));
		message.setImageData(cursor.getBlob(cursor.getColumnIndex("contentData")));
		message.setVoiceLength(cursor.getInt(cursor.getColumnIndex("duration")));
		message.setBigPicId(cursor.getString(cursor.getColumnIndex("bigPicId")));
		message.setReadStatus(cursor.getInt(cursor.getColumnIndex("readStatus")));
		message.setSendStatus(cursor.getInt(cursor.getColumnIndex("sendStatus")));
		message.setCurrMillis(cursor.getLong(cursor.getColumnIndex("currMillis")));
		message.setWorkDetailsId(cursor.getInt(cursor.getColumnIndex("workDetailsId")));
		message.setSubType(cursor.getInt(cursor.getColumnIndex("data1")));
		message.setFileSize(cursor.getString(cursor.getColumnIndex("data2")));
		message.setVersion(cursor.getInt(cursor.getColumnIndex("data3")));
		return message;
	}
}
