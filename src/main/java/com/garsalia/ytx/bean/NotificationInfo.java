package com.garsalia.ytx.bean;

import java.io.Serializable;

/**
 * 通知栏的新消息提醒: type 1 is one conversation's unread messages, which the notification opens;
 * type 2 sums up the unread messages of several conversations.
 */
public final class NotificationInfo implements Serializable {
	private final int type;
	private final String title;
	private final String content;
	private final String userId;
	private final String userName;
	private final int conversationType;

	public NotificationInfo(int type, String title, String content, String userId, String userName,
			int conversationType) {
		this.type = type;
		this.title = title;
		this.content = content;
		this.userId = userId;
		this.userName = userName;
		this.conversationType = conversationType;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getConversationType() {
		return conversationType;
	}
}
