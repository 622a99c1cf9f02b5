package com.garsalia.im.model;

/**
 * 消息发送结果：服务端回执中的消息 id、发送状态和大图 id，按本地的 currMillis 对应到已保存的消息。
 */
public final class MessageSendInfo {
	private final int sendStatus;
	private final long msgId;
	private final String bigPicId;
	private final long currMillis;

	public MessageSendInfo(int sendStatus, long msgId, String bigPicId, long currMillis) {
		this.sendStatus = sendStatus;
		this.msgId = msgId;
		this.bigPicId = bigPicId;
		this.currMillis = currMillis;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getBigPicId() {
		return bigPicId;
	}

	public long getCurrMillis() {
		return currMillis;
	}
}
