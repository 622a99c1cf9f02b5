package com.garsalia.im.model;

/**
 * 已读标记：会话中 msgId 不大于 maxMsgId 的消息都已读。
 */
public final class ReadMark {
	private final String conversationId;
	private final long maxMsgId;

	public ReadMark(String conversationId, long maxMsgId) {
		this.conversationId = conversationId;
		this.maxMsgId = maxMsgId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public long getMaxMsgId() {
		return maxMsgId;
	}
}
