package com.garsalia;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.messaging.R;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.im.model.ChatMessage;
import com.garsalia.ytx.listener.GroupActivity;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.service.JYChatService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;

import stubserver.ChatApi;
import stubserver.StubServer;

import static com.garsalia.testing.AppTestSupport.logIn;
import static com.garsalia.testing.AppTestSupport.server;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

	/** Opens the home screen, which starts the chat service, and brings the service up. */
	static JYChatService startChat() throws Exception {
		Robolectric.buildActivity(HomeActivity_v5.class).setup();
		Intent started;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while ((started = app.getNextStartedService()) != null
				&& !started.getComponent().getClassName().equals(JYChatService.class.getName())) {
			// other services of the home screen
		}
		service = Robolectric.buildService(JYChatService.class, started).create();
		waitUntil(() -> GroupManager.getInstance().isConnected());
		return service.get();
	}

	static ServiceController<JYChatService> service;

	/**
	 * The chat service of a test stops with it, as it does on logout, and its timer with it; the
	 * user's database closes, for the next user.
	 */
	@After
	public void stopChat() {
		if (service != null) {
			service.destroy();
			service = null;
		}
		DBManager.getInstance().close();
	}

	@Test
	public void homeStartsTheChatConnectionWhichReceivesAndKeepsWhatItCannotSend() throws Exception {
		UserInfo me = logIn("13900000001");
		Peer peer = new Peer("13900000002");
		startChat();
		peer.post(new JSONObject().put("cmd", "msg").put("clientMsgId", 1).put("receiveId", me.getUserId())
				.put("messageType", 1).put("content", "你好"));
		assertEquals(1, peer.next("sent").getInt("sendStatus"));
		waitUntil(() -> DBManager.getInstance().getConversation(peer.userId) != null);
		assertEquals("你好", DBManager.getInstance().getConversation(peer.userId).getContent());
		assertEquals(1, DBManager.getInstance().getConversation(peer.userId).getContentType());

		// sent while the connection is down: kept as being sent, then sent once it stands again
		GroupManager.getInstance().disconnect();
		waitUntil(() -> !GroupManager.getInstance().isConnected());
		ChatMessage reply = new ChatMessage(1, me.getUserId(), peer.userId, "收到");
		GroupManager.getInstance().sendMessage(reply);
		assertEquals(-1, DBManager.getInstance().getPendingMessages().get(0).getSendStatus());
		GroupManager.getInstance().reconnect();
		JSONObject push = peer.next("msg").getJSONArray("msgs").getJSONObject(0);
		assertEquals("收到", push.getString("content"));
		assertEquals(me.getUserId(), push.getString("conversationId"));
		waitUntil(() -> DBManager.getInstance().getPendingMessages().isEmpty());
		peer.close();
	}

	@Test
	public void theServiceLocatesATrackedUserAndUploadsThePosition() throws Exception {
		UserInfo me = logIn("13900000141");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// the track that the check-in screens start: today's, ending at 0:00, so this position is its last
		UserPrefs.setTrackStatus(true);
		UserPrefs.setTrackDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		UserPrefs.getUserPreferences().edit().putInt("track_h", 0).putInt("track_m", 0).commit();
		JYChatService service = startChat();
		ShadowLocationManager locations = shadowOf((LocationManager) service.getSystemService(Context.LOCATION_SERVICE));
		waitUntil(() -> !locations.getRequestLocationUpdateListeners().isEmpty());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(22.5431);
		here.setLongitude(114.0579);
		locations.simulateLocation(here);
		waitUntil(() -> !ChatApi.get().track(me.getUserId()).isEmpty());
		JSONObject point = new JSONObject(ChatApi.get().track(me.getUserId()).get(0));
		assertEquals(22.5431, point.getDouble("x_index"), 1e-9);
		assertEquals(114.0579, point.getDouble("y_index"), 1e-9);
		waitUntil(() -> !UserPrefs.isTracking());
	}

	/** Types into the EditText that a dialog shows and confirms it (the app's confirm is the negative button). */
	static void confirm(AlertDialog dialog, String text) {
		if (text != null) {
			((EditText) shadowOf(dialog).getView()).setText(text);
		}
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	static String rowText(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void customerGroupsAreAddedRenamedAndDeleted() throws Exception {
		logIn("13900000003");
		GroupActivity screen = Robolectric.buildActivity(GroupActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_group);
		screen.findViewById(R.id.iv_help).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog(), "大客户");
		waitUntil(() -> rows(list) == 2);
		assertEquals("大客户", rowText(list, 2));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		confirm(ShadowAlertDialog.getLatestAlertDialog(), "重点客户");
		waitUntil(() -> "重点客户".equals(rowText(list, 2)));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		confirm(ShadowAlertDialog.getLatestAlertDialog(), null);
		waitUntil(() -> rows(list) == 1);

		list.performItemClick(null, 1, 1);
		assertEquals(99, shadowOf(screen).getResultCode());
		assertEquals("默认分组", ((ScoreEntry) shadowOf(screen).getResultIntent().getSerializableExtra("group")).getLabel());
	}
}
