/*
 * Runnable that connects GroupManager's Netty client to its static host and port. It first closes
 * the previous channel if it is still open, then stores the new connect future and adds
 * GroupManager's handler at the end of the new channel's pipeline. Any exception along the way
 * makes the client disconnect.
 */
package com.garsalia.socket;

import java.net.InetSocketAddress;

import com.garsalia.frame.log.Logger;

/**
 * 建立Netty连接, 连接前先关闭仍然打开的旧连接.
 */
final class ConnectTask implements Runnable {
	final GroupManager client;

	ConnectTask(GroupManager client) {
		this.client = client;
	}

	@Override
	public final void run() {
		try {
			if (client.channelFuture != null && client.channelFuture.getChannel() != null
					&& client.channelFuture.getChannel().isOpen()) {
				Logger.printLine("JXTSocketApi-----历史future还可用----先关闭----");
				client.channelFuture.getChannel().close();
			}
			client.channelFuture = client.bootstrap.connect(new InetSocketAddress(GroupManager.host, GroupManager.port));
			client.channelFuture.getChannel().getPipeline().addLast("handler", client.handler);
		} catch (Exception e) {
			client.disconnect();
			e.printStackTrace();
		}
	}
}
