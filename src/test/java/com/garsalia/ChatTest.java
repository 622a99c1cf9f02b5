package com.garsalia;

import android.content.Intent;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.service.JYChatService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static com.garsalia.testing.AppTestSupport.logIn;
import static com.garsalia.testing.AppTestSupport.server;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

/** The chat jobs: conversations, one-to-one and group messages, the chat connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/** The other user, on its own connection to the chat stand-in. */
	static final class Peer {
		final String userId;
		private final Socket socket;
		private final InputStream in;

		Peer(String mobile) throws Exception {
			StubServer server = server();
			NetRequest code = new NetRequest(ApiUrls.EXPERIENCE_SEND_CODE, "POST");
			code.params.put("mobile", mobile);
			NetUtils.send(code);
			NetRequest login = new NetRequest(ApiUrls.EXPERIENCE_LOGIN, "POST");
			login.params.put("mobile", mobile);
			login.params.put("code", server.lastCode(mobile));
			JSONObject account = new JSONObject(NetUtils.send(login).body);
			userId = account.getString("userId");
			URI chat = URI.create(System.getProperty("app.chatUrl"));
			socket = new Socket(chat.getHost(), chat.getPort());
			socket.setSoTimeout(10000);
			in = socket.getInputStream();
			post(new JSONObject().put("cmd", "login").put("userId", userId).put("sessionId", account.getString("sessionId")));
			next("login");
		}

		void post(JSONObject command) throws IOException {
			byte[] body = command.toString().getBytes(StandardCharsets.UTF_8);
			OutputStream out = socket.getOutputStream();
			out.write(("POST / HTTP/1.1\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
			out.write(body);
			out.flush();
		}

		/** The next response or push with this command, skipping others. */
		JSONObject next(String cmd) throws Exception {
			while (true) {
				int length = 0;
				String line;
				while (!(line = line()).isEmpty()) {
					if (line.toLowerCase().startsWith("content-length:")) {
						length = Integer.parseInt(line.substring(15).trim());
					}
				}
				byte[] body = new byte[length];
				for (int n = 0; n < length; n += in.read(body, n, length - n)) {
				}
				JSONObject json = new JSONObject(new String(body, StandardCharsets.UTF_8));
				if (cmd.equals(json.getString("cmd"))) {
					return json;
				}
			}
		}

		private String line() throws IOException {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			for (int c; (c = in.read()) != '\n';) {
				if (c != '\r') {
					line.write(c);
				}
			}
			return line.toString("UTF-8");
		}

		void close() throws IOException {
			socket.close();
		}
	}

	@Test
	public void connectionReceivesAndSends() throws Exception {
		final UserInfo me = logIn("13900000001");
		Peer peer = new Peer("13900000002");
		Robolectric.buildService(JYChatService.class).create();
		waitUntil(() -> GroupManager.getInstance().isConnected());
		peer.post(new JSONObject().put("cmd", "msg").put("clientMsgId", 1).put("receiveId", me.getUserId())
				.put("messageType", 1).put("content", "你好"));
		assertEquals(1, peer.next("sent").getInt("sendStatus"));
		waitUntil(() -> DBManager.getInstance().getUnreadCount(peer.userId) == 1);
		GroupManager.getInstance().sendMessage(new com.garsalia.im.model.ChatMessage(1, me.getUserId(), peer.userId, "收到"));
		JSONObject push = peer.next("msg");
		assertEquals("收到", push.getJSONArray("msgs").getJSONObject(0).getString("content"));
		peer.close();
	}
}
