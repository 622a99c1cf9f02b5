package com.garsalia.socket;

import android.content.Intent;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.garsalia.chat.model.MessageList;
import com.garsalia.frame.log.Logger;
import com.garsalia.im.model.ChatMessage;
import com.garsalia.im.model.MessageSendInfo;
import com.garsalia.im.model.ReadMark;
import com.garsalia.protocol.response.OperationResult;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;

/**
 * 接收聊天服务的应答和推送: each HTTP response on the connection carries one JSON command. What
 * arrives is kept in the database and announced by the broadcasts that the screens listen to.
 * It also logs in once a connection stands.
 */
final class ChatHandler extends SimpleChannelUpstreamHandler implements ChannelFutureListener {
	final GroupManager client;

	ChatHandler(GroupManager client) {
		this.client = client;
	}

	@Override
	public void operationComplete(ChannelFuture future) {
		if (future.isSuccess()) {
			client.login();
		}
	}

	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
		if (client.channelFuture == null || client.channelFuture.getChannel() == ctx.getChannel()) {
			client.loggedIn = false;
		}
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		Logger.error("JXTSocketApi", "连接异常 " + e.getCause());
		ctx.getChannel().close();
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws JSONException {
		client.lastResponseTime = System.currentTimeMillis();
		HttpResponse response = (HttpResponse) e.getMessage();
		JSONObject json = new JSONObject(response.getContent().toString(StandardCharsets.UTF_8));
		String cmd = json.getString("cmd");
		DBManager db = DBManager.getInstance();
		if ("login".equals(cmd)) {
			if (json.optInt("result") == 1) {
				UserPrefs.setSocketSession(json.getString("token"));
				client.loggedIn = true;
				broadcast(new Intent("com.garsalia.ytx.login_result"));
				client.sendPending();
			} else {
				broadcast(new Intent("com.garsalia.ytx.needlogout"));
			}
		} else if ("relogin".equals(cmd)) {
			// the account logged in on another device; this one is let go
			broadcast(new Intent("com.garsalia.ytx.relogin"));
		} else if ("msg".equals(cmd)) {
			JSONArray msgs = json.getJSONArray("msgs");
			List<ChatMessage> list = new ArrayList<ChatMessage>();
			ArrayList<String> groupIds = new ArrayList<String>();
			for (int i = 0; i < msgs.length(); i++) {
				ChatMessage message = fromJson(msgs.getJSONObject(i));
				db.saveMessage(message);
				list.add(message);
				if (message.getConversationType() == 2 && !groupIds.contains(message.getConversationId())) {
					groupIds.add(message.getConversationId());
				}
			}
			Intent intent = new Intent("com.garsalia.ytx.syncmsg_result");
			intent.putExtra("data", new MessageList(list));
			intent.putStringArrayListExtra("groupIds", groupIds);
			broadcast(intent);
		} else if ("sent".equals(cmd)) {
			db.updateSendInfo(new MessageSendInfo(json.getInt("sendStatus"), json.getLong("msgId"), null,
					json.getLong("clientMsgId")));
			broadcast(new Intent("com.garsalia.ytx.sendmsg_result"));
		} else if ("read".equals(cmd)) {
			db.markMessagesReadBatch(Collections.singletonList(
					new ReadMark(json.getString("conversationId"), json.getLong("maxMsgId"))));
			broadcast(new Intent("com.garsalia.ytx.syncreadstatus_result"));
		} else if ("createGroup".equals(cmd)) {
			broadcast(new Intent("com.garsalia.ytx.create_group_talk").putExtra("groupid", json.getString("groupId")));
		} else if ("addGroupUsers".equals(cmd)) {
			broadcast(new Intent("com.garsalia.ytx.add_group_user").putExtra("groupId", json.optString("groupId")));
		} else if ("removeGroupUser".equals(cmd)) {
			broadcast(new Intent("com.garsalia.ytx.del_group_user").putExtra("groupId", json.getString("groupId")));
		} else if ("renameGroup".equals(cmd)) {
			broadcast(new Intent("com.garsalia.ytx.update_group_name").putExtra("data",
					new OperationResult(json.getInt("result"))));
		} else if ("active".equals(cmd)) {
			broadcast(new Intent("com.garsalia.ytx.active_result"));
		}
	}

	/** A message pushed by the server, as this device keeps it: received and unread. */
	static ChatMessage fromJson(JSONObject json) throws JSONException {
		ChatMessage message = new ChatMessage();
		message.setMsgId(json.getLong("msgId"));
		message.setConversationId(json.getString("conversationId"));
		message.setConversationType(json.getInt("conversationType"));
		message.setSenderId(json.getString("senderId"));
		message.setTargetId(message.getSenderId());
		message.setName(json.optString("name", null));
		message.setSendTime(json.getString("sendTime"));
		message.setMessageType(json.getInt("messageType"));
		message.setContent(json.optString("content"));
		if (json.has("data")) {
			message.setImageData(Base64.decode(json.getString("data"), Base64.DEFAULT));
		}
		message.setVoiceLength(json.optInt("voiceLength"));
		message.setFileSize(json.optString("fileSize", null));
		message.setVersion(json.optInt("version"));
		message.setGroupUserIds(json.optString("groupUserIds", null));
		message.setWorkDetailsId(json.optInt("workDetailsId"));
		message.setSubType(json.optInt("subType"));
		message.setSendStatus(1);
		return message;
	}

	private void broadcast(Intent intent) {
		if (client.context != null) {
			client.context.sendBroadcast(intent);
		}
	}
}
