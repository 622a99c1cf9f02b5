package com.garsalia.socket;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.http.HttpChunkAggregator;
import org.jboss.netty.handler.codec.http.HttpRequestEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseDecoder;
import org.json.JSONException;
import org.json.JSONObject;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.log.Logger;
import com.garsalia.im.model.ChatMessage;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;

/**
 * 聊天长连接客户端: ConnectTask 建立 Netty 连接, SendTask 从发送队列逐条写出消息, 每条都是一次
 * HTTP POST, 正文是一个 JSON 命令 ("cmd"). The chat server answers on the same connection and
 * also pushes what others send; ChatHandler receives both. A message is kept in the database
 * from the moment it is sent, so one sent while the connection is down goes out after the next
 * login.
 */
public final class GroupManager {
	/** 聊天服务的地址: the app.chatUrl setting, else the interface server's address */
	static String uri = System.getProperty("app.chatUrl", ApiUrls.baseUrl());
	public static String host;
	public static int port;

	static {
		URI address = URI.create(uri);
		host = address.getHost();
		port = address.getPort() == -1 ? 80 : address.getPort();
	}

	private static GroupManager instance;

	Context context;
	ClientBootstrap bootstrap;
	ChannelHandler handler;
	volatile ChannelFuture channelFuture;
	/** 待发送的消息, SendTask 逐条取出 */
	final BlockingQueue<ViewActionListener> sendQueue = new LinkedBlockingQueue<ViewActionListener>();
	volatile boolean sending;
	volatile long lastSendTime;
	volatile long lastResponseTime;
	/** The chat server accepted this connection's login. */
	volatile boolean loggedIn;
	/** False after the user logged out: nothing connects until the service starts again. */
	volatile boolean active;

	private GroupManager() {
	}

	public static synchronized GroupManager getInstance() {
		if (instance == null) {
			instance = new GroupManager();
		}
		return instance;
	}

	/** Sets up the connection's codec and receive handler, then connects. */
	public synchronized void init(Context context) {
		this.context = context;
		if (bootstrap == null) {
			bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(),
					Executors.newCachedThreadPool()));
			bootstrap.setPipelineFactory(new org.jboss.netty.channel.ChannelPipelineFactory() {
				public ChannelPipeline getPipeline() {
					ChannelPipeline pipeline = Channels.pipeline();
					pipeline.addLast("encoder", new HttpRequestEncoder());
					pipeline.addLast("decoder", new HttpResponseDecoder());
					pipeline.addLast("aggregator", new HttpChunkAggregator(16 << 20));
					return pipeline;
				}
			});
			handler = new ChatHandler(this);
		}
		active = true;
		reconnect();
	}

	/** Opens a new connection (ConnectTask closes the old one) and logs in on it once it stands. */
	public synchronized void reconnect() {
		if (!active || bootstrap == null) {
			return;
		}
		loggedIn = false;
		new ConnectTask(this).run();
		if (channelFuture != null) {
			channelFuture.addListener((ChatHandler) handler);
		}
		if (!sending) {
			sending = true;
			new Thread(new SendTask(this), "chat-send").start();
		}
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** 关闭当前连接 */
	public void disconnect() {
		loggedIn = false;
		if (channelFuture != null) {
			channelFuture.getChannel().close();
		}
	}

	/** 注销: 丢弃还未发出的消息并断开连接 */
	public void logout() {
		active = false;
		sendQueue.clear();
		disconnect();
	}

	/** Connected and logged in. */
	public boolean isConnected() {
		return loggedIn && channelFuture != null && channelFuture.getChannel().isConnected();
	}

	public long getLastResponseTime() {
		return lastResponseTime;
	}

	/** 心跳: a live connection is told that the user is still here, which the server answers. */
	public void activateSocket(boolean connected) {
		if (connected) {
			send(command("active"));
		}
	}

	/** Logs the app's user in on the connection, with the session of the interface server. */
	final void login() {
		UserInfo user = JYApplication.getInstance().userInfo;
		if (user == null) {
			return;
		}
		JSONObject login = command("login");
		try {
			login.put("userId", user.getUserId());
			login.put("sessionId", user.getSessionId());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		// the login goes first, ahead of anything queued while the connection was down
		List<ViewActionListener> queued = new ArrayList<ViewActionListener>();
		sendQueue.drainTo(queued);
		send(login);
		sendQueue.addAll(queued);
	}

	/** Keeps the message, as being sent, and sends it when the connection stands. */
	public void sendMessage(ChatMessage message) {
		message.setSendStatus(-1);
		DBManager.getInstance().saveMessage(message);
		if (isConnected()) {
			send(toJson(message));
		}
	}

	/** 重发: the message is sent again under its new client id. */
	public void saveMessage(ChatMessage message) {
		sendMessage(message);
	}

	/**
	 * Sends again what the last half minute kept while the connection was down; older messages
	 * that never went out are marked failed, for the user to resend.
	 */
	final void sendPending() {
		DBManager.getInstance().resetSendingStatus();
		for (ChatMessage message : DBManager.getInstance().getPendingMessages()) {
			sendMessage(message);
		}
	}

	/** 已读回执: the peer's messages up to maxMsgId have been read by reader. */
	public void sendReadStatus(String peerId, String readerId, long maxMsgId) {
		JSONObject read = command("read");
		put(read, "conversationId", peerId);
		put(read, "userId", readerId);
		put(read, "maxMsgId", maxMsgId);
		send(read);
	}

	/** 发起群聊 with the members' ids joined by commas, the creator first. */
	public void createGroup(String userIds, String groupName, String notice) {
		JSONObject create = command("createGroup");
		put(create, "userIds", userIds);
		put(create, "groupName", groupName);
		put(create, "notice", notice);
		send(create);
	}

	public void createGroupTalk(String userIds, String groupName, String notice) {
		createGroup(userIds, groupName, notice);
	}

	public void addGroupUsers(String userIds, String groupId) {
		JSONObject add = command("addGroupUsers");
		put(add, "userIds", userIds);
		put(add, "groupId", groupId);
		send(add);
	}

	/** 移出群成员 */
	public void removeMember(String userId, String groupId) {
		JSONObject remove = command("removeGroupUser");
		put(remove, "userId", userId);
		put(remove, "groupId", groupId);
		send(remove);
	}

	/** 退出群聊: the user removes itself. */
	public void saveGroup(String userId, String groupId) {
		removeMember(userId, groupId);
	}

	public void renameGroup(String groupName, String groupId) {
		JSONObject rename = command("renameGroup");
		put(rename, "groupName", groupName);
		put(rename, "groupId", groupId);
		send(rename);
	}

	/** A 200 px thumbnail of the picture as JPEG, which a picture message carries. */
	public static byte[] computeFileDigest(File file) {
		return FileUtils.toBytes(FileUtils.createThumbnail(file.getPath(), 200, 200, true));
	}

	private static JSONObject command(String cmd) {
		JSONObject json = new JSONObject();
		put(json, "cmd", cmd);
		return json;
	}

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The message as the chat server takes it; a picture goes with the picture's file. */
	static JSONObject toJson(ChatMessage message) {
		JSONObject json = command("msg");
		put(json, "clientMsgId", message.getCurrMillis());
		put(json, "conversationType", message.getConversationType());
		put(json, "senderId", message.getSenderId());
		put(json, "receiveId", message.getConversationId());
		put(json, "messageType", message.getMessageType());
		put(json, "content", message.getContent());
		put(json, "voiceLength", message.getVoiceLength());
		put(json, "fileSize", message.getFileSize());
		put(json, "version", message.getVersion());
		if (message.getImageData() != null) {
			put(json, "data", Base64.encodeToString(message.getImageData(), Base64.NO_WRAP));
		}
		if (message.getMessageType() == 2) {
			try {
				byte[] image = Files.readAllBytes(new File(message.getPreviewPath()).toPath());
				put(json, "file", Base64.encodeToString(image, Base64.NO_WRAP));
			} catch (Exception e) {
				Logger.error("JXTSocketApi", "picture not found: " + message.getPreviewPath());
			}
		}
		return json;
	}

	private void send(JSONObject json) {
		sendQueue.add(new Packet(json.toString()));
	}

	/** One POST's body. */
	static final class Packet implements ViewActionListener {
		private final byte[] content;

		Packet(String json) {
			content = json.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		}

		public byte[] getContent() {
			return content;
		}

		public int getContentLength() {
			return content.length;
		}
	}
}
