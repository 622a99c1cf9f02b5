package com.garsalia.socket;

import android.content.Context;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandler;

import com.garsalia.ytx.config.ApiUrls;

/**
 * 聊天长连接客户端: ConnectTask 建立 Netty 连接, SendTask 从发送队列逐条写出消息.
 */
public final class GroupManager {
	/** 聊天服务的地址: 与接口服务同一主机 */
	static String uri = ApiUrls.baseUrl();
	static String host;
	static int port;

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

	private GroupManager() {
	}

	public static synchronized GroupManager getInstance() {
		if (instance == null) {
			instance = new GroupManager();
		}
		return instance;
	}

	/** 关闭当前连接 */
	public void disconnect() {
		if (channelFuture != null) {
			channelFuture.getChannel().close();
		}
	}

	/** 注销: 丢弃还未发出的消息并断开连接 */
	public void logout() {
		sendQueue.clear();
		disconnect();
	}
}
