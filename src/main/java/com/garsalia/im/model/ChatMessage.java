package com.garsalia.im.model;

import android.util.Base64;

import com.garsalia.frame.common.FileUtils;
import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.config.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一条聊天消息: 本地 messageList 表的一行, 也是聊天连接上收发的内容.
 * messageType: 1 文本, 2 图片, 3 语音, 4 提醒, 5 群通知, 7 文件.
 * sendStatus: -1 发送中, 0 发送失败, 1 已发出; a received message whose read receipt went out
 * is marked 2. currMillis is the client's id of a message sent here and 0 for received ones.
 */
public final class ChatMessage implements Serializable {
	private static long lastClientId;

	private int id;
	private long msgId;
	private String conversationId;
	private int conversationType = 1;
	private String senderId;
	private String targetId;
	private String sendTime;
	private long currMillis;
	private int messageType;
	private String content;
	private byte[] imageData;
	private int voiceLength;
	private String fileSize;
	private int version;
	private String previewPath;
	private String bigPicId;
	private int readStatus;
	private int sendStatus;
	private int workDetailsId;
	private int subType;
	private boolean history;
	private String name;
	private String groupUserIds;
	private transient boolean playing;

	public ChatMessage() {
	}

	/** 文本消息 (also a large face, whose name is the text) */
	public ChatMessage(int conversationType, String senderId, String conversationId, String content) {
		this.conversationType = conversationType;
		this.senderId = senderId;
		this.targetId = senderId;
		this.conversationId = conversationId;
		this.messageType = 1;
		this.content = content;
		this.sendStatus = -1;
		this.currMillis = nextClientId();
		this.sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(currMillis));
	}

	/** 图片消息: the picture kept under its file name, with its thumbnail as Base64 */
	public ChatMessage(int conversationType, String senderId, String conversationId, String fileName,
			String thumbnail, File image) {
		this(conversationType, senderId, conversationId, fileName);
		this.messageType = 2;
		this.imageData = Base64.decode(thumbnail, Base64.DEFAULT);
		this.previewPath = image.getPath();
	}

	/** 文件消息: a file of the server (attachmentId) or one sent from here (0) */
	public ChatMessage(int conversationType, String senderId, String conversationId, String fileName,
			String fileSize, int attachmentId) {
		this(conversationType, senderId, conversationId, fileName);
		this.messageType = 7;
		this.fileSize = fileSize;
		this.version = attachmentId;
	}

	/** 语音消息: the recording's bytes and length in seconds */
	public ChatMessage(int conversationType, String senderId, String conversationId, int length, File voice)
			throws IOException {
		this(conversationType, senderId, conversationId, "");
		this.messageType = 3;
		this.voiceLength = length;
		this.imageData = Files.readAllBytes(voice.toPath());
	}

	/** Client ids in the order the messages are made, one apart at least. */
	private static synchronized long nextClientId() {
		lastClientId = Math.max(System.currentTimeMillis(), lastClientId + 1);
		return lastClientId;
	}

	/**
	 * 欢迎消息，首次初始化数据库时写入会话 10000
	 */
	public static ChatMessage welcomeAnnouncement() {
		return announcement("10000", "欢迎使用" + ApiUrls.APP_NAME + "！");
	}

	/**
	 * 快速入门指引，写入会话 10001，点击后打开指引网页
	 */
	public static ChatMessage guideAnnouncement() {
		return announcement("10001", "点击查看" + ApiUrls.APP_NAME + "快速入门指引");
	}

	// A received, unread text message from a fixed system id.
	private static ChatMessage announcement(String id, String text) {
		ChatMessage message = new ChatMessage(1, id, id, text);
		message.currMillis = 0;
		message.sendStatus = 1;
		return message;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getConversationId() {
		return conversationId;
	}

	public void setConversationId(String conversationId) {
		this.conversationId = conversationId;
	}

	public int getConversationType() {
		return conversationType;
	}

	public void setConversationType(int conversationType) {
		this.conversationType = conversationType;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	/** 消息的发送人, as the conversation list reads it (unread count, sender's name in groups) */
	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public long getCurrMillis() {
		return currMillis;
	}

	public void setCurrMillis(long currMillis) {
		this.currMillis = currMillis;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getContent() {
		return content == null ? "" : content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/** The name that an image or file message keeps its file under. */
	public String getFileName() {
		return content;
	}

	/** 图片的缩略图, or a voice message's recording */
	public byte[] getImageData() {
		return imageData;
	}

	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public int getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(int voiceLength) {
		this.voiceLength = voiceLength;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	/** The server's id of a file message's file. */
	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/** The picture on this device: where it was sent from, else the chat's picture folder. */
	public String getPreviewPath() {
		return previewPath != null ? previewPath : new File(FileUtils.getImageDir(), getContent()).getPath();
	}

	/** Where the chat server serves the picture; the session's token follows it. */
	public String getFileUrl() {
		return "http://" + GroupManager.host + ":" + GroupManager.port + "/img/" + content + "/";
	}

	public String getBigPicId() {
		return bigPicId;
	}

	public void setBigPicId(String bigPicId) {
		this.bigPicId = bigPicId;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	/** 已读: a received message that was seen, or one sent here that its addressee has read. */
	public boolean isRead() {
		return readStatus == 1;
	}

	public int getSendStatus() {
		return sendStatus;
	}

	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}

	/** The work that a reminder (type 4) is about. */
	public int getWorkDetailsId() {
		return workDetailsId;
	}

	public void setWorkDetailsId(int workDetailsId) {
		this.workDetailsId = workDetailsId;
	}

	/** A reminder's kind of work; 12 is a project. */
	public int getSubType() {
		return subType;
	}

	public void setSubType(int subType) {
		this.subType = subType;
	}

	/** Sent before this device connected: kept read, and a reminder replaces its older state. */
	public boolean isHistory() {
		return history;
	}

	public void setHistory(boolean history) {
		this.history = history;
	}

	/** The sender's name, or for a group the group's name. */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** A group's members, ids joined by commas. */
	public String getGroupUserIds() {
		return groupUserIds;
	}

	public void setGroupUserIds(String groupUserIds) {
		this.groupUserIds = groupUserIds;
	}

	/** Visitors of the company's web page chat under ids starting with "vs". */
	public boolean isVisitor() {
		return conversationId != null && conversationId.startsWith("vs");
	}

	/** 语音正在播放 */
	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
	}
}
