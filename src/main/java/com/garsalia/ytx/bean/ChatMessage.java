/*
 * Serializable chat-list row, built either empty through the no-argument constructor and setters,
 * or from a message of the com.garsalia.im.model ChatMessage class, whose message type picks the
 * preview text. getSenderNick, getSenderName and getContent turn null into an empty string;
 * getDraft returns the field as stored.
 */
package com.garsalia.ytx.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessage implements Serializable
{

	public ChatMessage()
	{
	}
	
	/**
	 * Copies the fields of a message into its conversation's row: the conversation's type, id,
	 * name and a group's members. contentType and direction are not set here, so they stay 0
	 * until their setters are called.
	 */
	public ChatMessage(com.garsalia.im.model.ChatMessage message)
	{	
		// 定义本地聊天消息，并赋值
		senderId = message.getConversationType();
		chatId = message.getConversationId();
		// For rows built here, senderId carries the conversation type, senderNick the send time,
		// time the current-millis value and messageId the group's user ids, so readers of these
		// getters get those values.
		senderNick = message.getSendTime();
		senderName = message.getName();
		// Starts with an empty draft, so getDraft returns "" rather than null for a row built from
		// a message.
		draft = "";
		time = message.getCurrMillis();
		messageId = message.getGroupUserIds();

		// Types 1 and 5 copy the text as is, 2, 3 and 7 store a fixed bracketed tag, 4 unpacks a
		// JSON body, and any other type leaves content null, which getContent reads as "".
		switch (message.getMessageType())
		{
		case 1 :
			content = message.getContent();
			
			break;
		
		case 2 :
			content = "[图片]";

			break;
					
		case 3 :
			content = "[语音]";
			
			break;
		
		case 7 :
			content = "[文件]";
			
			break;
			
		case 5 :
			content = message.getContent();
			
			break;
		
		case 4 :
			{
				String message_text = message.getContent();
				
				// Only text that is non-empty and starts with { and ends with } is parsed;
				// anything else, null included, is stored unchanged.
				if (!TextUtils.isEmpty(message_text) && message_text.startsWith("{") && message_text.endsWith("}"))
				{
					try
					{
						JSONObject message_json = new JSONObject(message_text);
						// A body without a content key throws here, and the outer catch keeps the
						// raw text.
						String current_message = message_json.getString("content");
						
						try
						{
							// 组装回复的内容
							
							message_text = message_json.getString("replay");
							
							// An empty or missing replay value falls back to content, e.g.
							// {"content":"hi","replay":""} yields "hi" while
							// {"content":"hi","replay":"ok"} yields "ok".
							if (TextUtils.isEmpty(message_text))
								message_text = current_message;
						}
						catch (JSONException e)
						{
							message_text = current_message;
						}
					}
					catch (JSONException e)
					{
						// 解析失败时保留原始内容
					}
				}		  
				
				content = message_text;
			}

			break;
			
		default :
			break;
		}
	}

	public final int getSenderId()
	{
		return senderId;
	}

	public final void setLocalId(int localId)
	{
		this.localId = localId;
	}

	public final void setChatId(String toUserName)
	{
		this.chatId = toUserName;
	}

	public final int getContentType()
	{
		return contentType;
	}

	public final void setSenderId(int senderId)
	{
		this.senderId = senderId;
	}

	public final void setSenderNick(String senderNick)
	{
		this.senderNick = senderNick;
	}

	public final int getDirection()
	{
		return direction;
	}

	public final void setContentType(int contentType)
	{
		this.contentType = contentType;
	}

	public final void setContent(String content)
	{
		this.content = content;
	}

	public final String getChatId()
	{
		return chatId;
	}

	public final void setDirection(int direction)
	{
		this.direction = direction;
	}

	public final void setDraft(String draft)
	{
		this.draft = draft;
	}

	public final String getSenderNick()
	{
		return senderNick == null ? "" : senderNick;
	}

	public final void setSenderName(String senderName)
	{
		this.senderName = senderName;
	}

	public final String getContent()
	{
		return content == null ? "" : content;
	}

	public final long getTime()
	{
		return time;
	}

	public final String getSenderName()
	{
		return senderName == null ? "" : senderName;
	}
	
	public final String getMessageId()
	{
		return messageId;
	}

	public final int getLocalId()
	{
		return localId;
	}

	public final void setTime(long time)
	{
		this.time = time;
	}

	public final String getDraft()
	{
		return draft;
	}

	private int localId;
	private int contentType;
	private int senderId;
	private String chatId;
	private String senderNick;
	private String senderName;
	private int direction;
	private String draft;
	private String content;
	private long time;
	private String messageId;
}
