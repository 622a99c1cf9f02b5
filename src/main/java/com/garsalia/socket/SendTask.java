/*
 * Sender loop for GroupManager: it waits on the send queue and turns each entry into an HTTP/1.1
 * POST with Host, keep-alive and Content-Length headers and the entry's content. It writes that
 * request to the current channel and records the send time. The loop ends only through an
 * exception, after which it clears the sending flag and broadcasts the connect_shutdown action.
 */
package com.garsalia.socket;

import android.content.Intent;

import java.net.URI;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpHeaders;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpRequest;
import org.jboss.netty.handler.codec.http.HttpVersion;

import com.garsalia.frame.log.Logger;

/**
 * 这个类用于发送消息
 */

final class SendTask implements Runnable {
	final GroupManager client;

	SendTask(GroupManager client) {
		this.client = client;
	}

	@Override
	public final void run() {
		try {
			while (true) {
				client.sending = true;
				// take waits until an entry is available; an interrupt while waiting throws, and
				// the catch ends the loop as it would for any other failure.
				ViewActionListener listener = client.sendQueue.take();
				if (listener != null) {
					// The request target is rebuilt from the static uri for every message;
					// toASCIIString percent-encodes any non-ASCII characters.
					HttpRequest request = new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.POST, new URI(
							GroupManager.uri).toASCIIString());

					request.setHeader(HttpHeaders.Names.HOST, GroupManager.host);
					request.setHeader(HttpHeaders.Names.CONNECTION, HttpHeaders.Values.KEEP_ALIVE);
					request.setHeader(HttpHeaders.Names.CONTENT_LENGTH, listener.getContentLength());
					request.setContent(ChannelBuffers.copiedBuffer(listener.getContent()));
					// channelFuture is read at write time, so after ConnectTask reconnects, later
					// sends go to the new channel.
					client.channelFuture.getChannel().write(request);
					// Wall-clock milliseconds of the last write handed to the channel.
					client.lastSendTime = System.currentTimeMillis();
				}
			}
		} catch (Exception e) {
			Logger.error("JXTSocketApi", " 发送线程异常      -- " + e.getMessage());
			client.sending = false;
			client.context.sendBroadcast(new Intent("com.garsalia.ytx.connect_shutdown"));
			e.printStackTrace();
		}
	}
}
