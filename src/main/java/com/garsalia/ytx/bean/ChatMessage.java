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
	 * Copies the fields of a message into a conversation row. contentType and direction are not
	 * set here, so they stay 0 until their setters are called.
	 */
	public ChatMessage(ChatMessage message)
	{	
		// 定义本地聊天消息，并赋值
		senderId = message.getSenderId();
		chatId = message.getChatId();
		senderNick = message.getSenderNick();
		senderName = message.getSenderName();
		draft = "";
		time = message.getTime();
		messageId = message.getMessageId();

		// Content types 2, 3 and 7 are stored as placeholder text, not as the payload. A type not
		// listed leaves content null, which getContent turns into "".
		switch (message.getContentType())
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
				
				// Only text that looks like a JSON object is parsed. Anything else is stored as it
				// came in.
				if (!TextUtils.isEmpty(message_text) && message_text.startsWith("{") && message_text.endsWith("}"))
				{
					try
					{
						JSONObject message_json = new JSONObject(message_text);
						// If "content" is missing, the outer catch runs and the raw text is kept.
						String current_message = message_json.getString("content");
						
						try
						{
							// 组装回复的内容
							
							message_text = message_json.getString("replay");
							
							// An empty or missing "replay" value falls back to the "content"
							// value.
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

	/**
	 * Null comes back as "", so the default branch above is safe for display.
	 */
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

	public final byte[] getImageData()
	{
		return imageData;
	}

	public final void setImageData(byte[] imageData)
	{
		this.imageData = imageData;
	}
	
	public final int getLocalId()
	{
		return localId;
	}

	public final void setTime(long time)
	{
		this.time = time;
	}

	public final void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}

	public final String getDraft()
	{
		return draft;
	}

	public final long getMsgId()
	{
		return msgId;
	}

	public final void setMsgId(long msgId)
	{
		this.msgId = msgId;
	}

	public final String getSendId()
	{
		return sendId;
	}

	public final void setSendId(String sendId)
	{
		this.sendId = sendId;
	}

	public final String getTargetId()
	{
		return targetId;
	}

	public final void setTargetId(String targetId)
	{
		this.targetId = targetId;
	}

	public final int getReadStatus()
	{
		return readStatus;
	}

	public final void setReadStatus(int readStatus)
	{
		this.readStatus = readStatus;
	}

	/**
	 * readStatus 1 is read, 0 unread, as stored in messageList.
	 */
	public final boolean isRead()
	{
		return readStatus == 1;
	}

	public final String getBigPicId()
	{
		return bigPicId;
	}

	public final void setBigPicId(String bigPicId)
	{
		this.bigPicId = bigPicId;
	}

	public final boolean isHistory()
	{
		return history;
	}

	public final void setHistory(boolean history)
	{
		this.history = history;
	}

	public final int getSubType()
	{
		return subType;
	}

	public final void setSubType(int subType)
	{
		this.subType = subType;
	}

	public final int getWorkDetailsId()
	{
		return workDetailsId;
	}

	public final void setWorkDetailsId(int workDetailsId)
	{
		this.workDetailsId = workDetailsId;
	}

	/**
	 * Visitor chats have ids starting with "vs", the same rule the conversation list uses for the
	 * visitor icon.
	 */
	public final boolean isVisitor()
	{
		return chatId != null && chatId.startsWith("vs");
	}

	/**
	 * 欢迎消息，首次初始化数据库时写入会话 10000
	 */
	public static ChatMessage welcomeAnnouncement()
	{
		return announcement("10000", "欢迎使用" + com.garsalia.ytx.config.ApiUrls.APP_NAME + "！");
	}

	/**
	 * 快速入门指引，写入会话 10001，点击后打开指引网页
	 */
	public static ChatMessage guideAnnouncement()
	{
		return announcement("10001", "点击查看" + com.garsalia.ytx.config.ApiUrls.APP_NAME + "快速入门指引");
	}

	// A received, unread, single-chat text message from a fixed system id.
	private static ChatMessage announcement(String id, String text)
	{
		ChatMessage message = new ChatMessage();
		message.chatId = id;
		message.sendId = id;
		message.targetId = id;
		message.senderId = 1;
		message.contentType = 1;
		message.direction = 1;
		message.content = text;
		message.senderNick = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		return message;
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
	private long msgId;
	private String sendId;
	private String targetId;
	private int readStatus;
	private String bigPicId;
	private boolean history;
	private int subType;
	private int workDetailsId;
	private byte[] imageData;
}
