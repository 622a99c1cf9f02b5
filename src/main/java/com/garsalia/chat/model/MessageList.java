package com.garsalia.chat.model;

import com.garsalia.im.model.ChatMessage;

import java.io.Serializable;
import java.util.List;

/**
 * 一次收到的消息, as the broadcast of new messages carries them.
 */
public final class MessageList implements Serializable {
	private final List<ChatMessage> messages;

	public MessageList(List<ChatMessage> messages) {
		this.messages = messages;
	}

	public List<ChatMessage> getMessages() {
		return messages;
	}
}
