package com.garsalia.ytx.bean;

import java.io.Serializable;

/**
 * 未读消息汇总，用于通知栏：未读总数、有未读的会话数，只有一个会话时还带该会话的信息。
 */
public final class UnreadSummary implements Serializable
{
	public final int getUnreadTotal()
	{
		return unreadTotal;
	}

	public final void setUnreadTotal(int unreadTotal)
	{
		this.unreadTotal = unreadTotal;
	}

	public final int getConversationCount()
	{
		return conversationCount;
	}

	public final void setConversationCount(int conversationCount)
	{
		this.conversationCount = conversationCount;
	}

	public final String getConversationId()
	{
		return conversationId;
	}

	public final void setConversationId(String conversationId)
	{
		this.conversationId = conversationId;
	}

	public final int getConversationType()
	{
		return conversationType;
	}

	public final void setConversationType(int conversationType)
	{
		this.conversationType = conversationType;
	}

	public final String getSenderName()
	{
		return senderName;
	}

	public final void setSenderName(String senderName)
	{
		this.senderName = senderName;
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final String getContent()
	{
		return content;
	}

	public final void setContent(String content)
	{
		this.content = content;
	}

	private int unreadTotal;
	private int conversationCount;
	private String conversationId;
	private int conversationType;
	private String senderName;
	private String title;
	private String content;
}
