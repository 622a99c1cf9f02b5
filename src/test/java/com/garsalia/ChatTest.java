package com.garsalia;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.frame.filechoose.ChooseItem;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.im.model.ChatMessage;
import com.garsalia.messaging.R;
import com.garsalia.socket.GroupManager;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.listener.BecomeCustomerAcitivity;
import com.garsalia.ytx.listener.GroupActivity;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.service.JYChatService;
import com.garsalia.ytx.v4.ConversationListActivity;
import com.garsalia.ytx.v4.GroupTalkActivity;
import com.garsalia.ytx.v4.MsgListActivity;
import com.garsalia.ytx.v4.WebViewBrowserActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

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

import static com.garsalia.testing.AppTestSupport.nextActivity;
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
		final String token;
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
			token = next("login").getString("token");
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
		return startService(AppTestSupport.home(false));
	}

	/** Brings up the chat service that the home screen started. */
	static JYChatService startService(HomeActivity_v5 home) throws Exception {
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

	/** Logs a user in; its own database opens, as the login screen has it. */
	static UserInfo logIn(String mobile) throws Exception {
		UserInfo user = AppTestSupport.logIn(mobile);
		DBManager.getInstance().close();
		return user;
	}

	/** The home screen with the chat service up and its 消息 tab shown. */
	static HomeActivity_v5 openMessagesTab() throws Exception {
		HomeActivity_v5 home = AppTestSupport.home(false);
		startService(home);
		home.findViewById(R.id.tab_conversation).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static ListView conversations(HomeActivity_v5 home) {
		return (ListView) home.findViewById(R.id.lv_conversation);
	}

	/** The row of the conversation with this name, or -1. */
	static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	static String text(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	/** The texts of the message list's rows, in order. */
	static List<String> messages(MsgListActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.lv_msglist);
		List<String> texts = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), R.id.tv_center));
		}
		return texts;
	}

	@Test
	public void aMessageTypedInTheChatReachesThePeerWhoseReplyShowsInTheChatAndTheConversationList() throws Exception {
		logIn("13900000011");
		Peer peer = new Peer("13900000012");
		HomeActivity_v5 home = openMessagesTab();
		peer.post(message(home.getJYApplication().userInfo.getUserId(), "你好"));
		ListView list = conversations(home);
		waitUntil(() -> rowOf(list, "体验用户") >= 0);
		View row = list.getAdapter().getView(rowOf(list, "体验用户"), null, list);
		assertEquals("你好", text(row, R.id.tv_msg));
		assertEquals("1", text(row, R.id.tv_tip));
		NotificationManager bar = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		waitUntil(() -> !shadowOf(bar).getAllNotifications().isEmpty());
		// with the two welcome messages of a new account
		assertEquals("3个联系人发来3条消息",
				shadowOf(bar).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		assertEquals("3", ((TextView) home.findViewById(R.id.tv_unread)).getText().toString());
		list.performItemClick(row, rowOf(list, "体验用户"), 0);
		MsgListActivity chat = nextActivity(MsgListActivity.class);
		waitUntil(() -> messages(chat).contains("你好"));
		EditText input = (EditText) chat.findViewById(R.id.edt_message);
		input.setText("收到");
		chat.findViewById(R.id.btn_send_msg).performClick();
		assertEquals("收到", peer.next("msg").getJSONArray("msgs").getJSONObject(0).getString("content"));
		assertEquals("", input.getText().toString());

		peer.post(message(home.getJYApplication().userInfo.getUserId(), "好的"));
		waitUntil(() -> messages(chat).equals(Arrays.asList("你好", "收到", "好的")));
		peer.close();
	}

	static JSONObject message(String to, String text) throws Exception {
		return new JSONObject().put("cmd", "msg").put("clientMsgId", System.nanoTime()).put("receiveId", to)
				.put("messageType", 1).put("content", text);
	}

	/** Opens the one-to-one chat with this user as a conversation row opens it. */
	static MsgListActivity openChat(String userId, String name) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgListActivity.class);
		intent.putExtra("conversationType", 1);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", name);
		return Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
	}

	/** The face panel's page that the pager shows now. */
	static GridView facePage(MsgListActivity chat) {
		ViewPager pager = (ViewPager) chat.findViewById(R.id.vp_contains);
		shadowOf(Looper.getMainLooper()).idle();
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				return (GridView) page;
			}
		}
		throw new AssertionError("no face page");
	}

	@Test
	public void theOlderConversationScreenFollowsNewMessagesAndDeletesAConversation() throws Exception {
		UserInfo me = logIn("13900000151");
		Peer peer = new Peer("13900000152");
		startChat();
		ConversationListActivity screen = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.lv_conversation);
		waitUntil(() -> rowOf(list, "快速入门指引") >= 0);
		peer.post(message(me.getUserId(), "在吗"));
		waitUntil(() -> rowOf(list, "体验用户") >= 0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "体验用户"), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(() -> rowOf(list, "体验用户") < 0);
		peer.close();
	}

	@Test
	public void theFacePanelInsertsAFaceAndSendsALargeOne() throws Exception {
		logIn("13900000021");
		Peer peer = new Peer("13900000022");
		startChat();
		MsgListActivity chat = openChat(peer.userId, "体验用户");
		chat.findViewById(R.id.btn_face).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(chat.faceFragment.isVisible());
		GridView faces = facePage(chat);
		faces.performItemClick(faces.getChildAt(0), 0, 0);
		EditText input = (EditText) chat.findViewById(R.id.edt_message);
		assertEquals("[微笑]", input.getText().toString());
		chat.findViewById(R.id.btn_send_msg).performClick();
		assertEquals("[微笑]", peer.next("msg").getJSONArray("msgs").getJSONObject(0).getString("content"));

		chat.findViewById(R.id.ibtn_static_image).performClick();
		GridView large = facePage(chat);
		large.performItemClick(large.getChildAt(0), 0, 0);
		assertEquals("[开心]", peer.next("msg").getJSONArray("msgs").getJSONObject(0).getString("content"));
		peer.close();
	}

	@Test
	public void aGroupIsCreatedNamedMessagedAndLeft() throws Exception {
		UserInfo me = logIn("13900000031");
		Peer first = new Peer("13900000032"), second = new Peer("13900000033"), third = new Peer("13900000034");
		HomeActivity_v5 home = openMessagesTab();
		home.findViewById(R.id.iv_help).performClick();
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_group);
		menu.performItemClick(null, 0, 0);
		Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(picker, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		ArrayList<Contact> picked = new ArrayList<Contact>();
		for (Peer peer : new Peer[] { first, second }) {
			Contact contact = new Contact();
			contact.setUserId(peer.userId);
			contact.setName("体验用户");
			picked.add(contact);
		}
		shadowOf(home).receiveResult(picker, 1, new Intent().putExtra("selectContacts", picked));
		MsgListActivity chat = nextActivity(MsgListActivity.class);
		String groupId = chat.getIntent().getStringExtra("userId");
		JSONObject notice = first.next("msg").getJSONArray("msgs").getJSONObject(0);
		assertEquals(groupId, notice.getString("conversationId"));
		assertEquals(me.getUserId() + "," + first.userId + "," + second.userId, notice.getString("groupUserIds"));
		assertEquals(notice.getString("content"), second.next("msg").getJSONArray("msgs").getJSONObject(0).getString("content"));

		EditText input = (EditText) chat.findViewById(R.id.edt_message);
		input.setText("大家好");
		chat.findViewById(R.id.btn_send_msg).performClick();
		JSONObject hello = second.next("msg").getJSONArray("msgs").getJSONObject(0);
		assertEquals("大家好", hello.getString("content"));
		assertEquals(2, hello.getInt("conversationType"));
		assertEquals("大家好", first.next("msg").getJSONArray("msgs").getJSONObject(0).getString("content"));

		// the group button stands at the title's right, off the back arrow
		View groupButton = chat.findViewById(R.id.iv_help);
		assertEquals(chat.findViewById(R.id.layout_head).getWidth(), groupButton.getRight());
		groupButton.performClick();
		GroupTalkActivity group = nextActivity(GroupTalkActivity.class);
		group.findViewById(R.id.linear_groupName).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog(), "项目组");
		waitUntil(() -> "项目组".equals(DBManager.getInstance().getChatGroupName(groupId)));
		assertEquals("项目组", ((TextView) group.findViewById(R.id.txt_right_groupname)).getText().toString());
		assertEquals("项目组", first.next("msg").getJSONArray("msgs").getJSONObject(0).getString("name"));

		// the grid's add cell follows the members this device knows; the picker's choice joins
		GridView grid = (GridView) group.findViewById(R.id.gv_showgroup);
		int add = 0;
		while (shadowOf(((ImageView) grid.getAdapter().getView(add, null, grid).findViewById(R.id.img_head)).getDrawable())
				.getCreatedFromResId() != R.drawable.btn_group_adduser) {
			add++;
		}
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		Intent invite = shadowOf(group).getNextStartedActivityForResult().intent;
		Contact joining = new Contact();
		joining.setUserId(third.userId);
		shadowOf(group).receiveResult(invite, 1, new Intent().putExtra("selectContacts", new ArrayList<Contact>(Arrays.asList(joining))));
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject joined = third.next("msg").getJSONArray("msgs").getJSONObject(0);
		assertEquals(groupId, joined.getString("conversationId"));
		assertEquals("项目组", joined.getString("name"));
		first.next("msg");
		waitUntil(() -> DBManager.getInstance().getChatGroupById(groupId).getGroupUserIds().endsWith(third.userId));

		group.findViewById(R.id.btn_delAndExit).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog(), null);
		JSONObject left = first.next("msg").getJSONArray("msgs").getJSONObject(0);
		assertEquals(first.userId + "," + second.userId + "," + third.userId, left.getString("groupUserIds"));
		waitUntil(() -> DBManager.getInstance().getChatGroupById(groupId) == null);
		assertEquals(HomeActivity_v5.class.getName(), shadowOf(group).getNextStartedActivity().getComponent().getClassName());
		first.close();
		second.close();
		third.close();
	}

	@Test
	public void aLogoutStopsTheChatService() throws Exception {
		logIn("13900000161");
		JYChatService chat = startChat();
		chat.sendBroadcast(new Intent("com.garsalia.ytx.needlogout"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(chat).isStoppedBySelf());
		waitUntil(() -> !GroupManager.getInstance().isConnected());
	}

	/** The send state that the row of this text shows: sending, 发出, 已读, or the resend button. */
	static String state(MsgListActivity chat, String text) {
		ListView list = (ListView) chat.findViewById(R.id.lv_msglist);
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(text(row, R.id.tv_center))) {
				if (row.findViewById(R.id.pb_loding).getVisibility() == View.VISIBLE) {
					return "sending";
				}
				TextView status = (TextView) row.findViewById(R.id.tv_right);
				return status.getBackground() != null ? "resend" : text(row, R.id.tv_right);
			}
		}
		return null;
	}

	static void send(MsgListActivity chat, String text) {
		((EditText) chat.findViewById(R.id.edt_message)).setText(text);
		chat.findViewById(R.id.btn_send_msg).performClick();
	}

	@Test
	public void aMessageSentWhileTheConnectionIsDownIsKeptAndSentWhenItStandsAgain() throws Exception {
		logIn("13900000041");
		Peer peer = new Peer("13900000042");
		startChat();
		MsgListActivity chat = openChat(peer.userId, "体验用户");
		GroupManager.getInstance().disconnect();
		waitUntil(() -> !GroupManager.getInstance().isConnected());
		send(chat, "在吗");
		assertEquals("sending", state(chat, "在吗"));

		// the network comes back: the service connects again and what was kept goes out
		chat.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("在吗", peer.next("msg").getJSONArray("msgs").getJSONObject(0).getString("content"));
		waitUntil(() -> "发出".equals(state(chat, "在吗")));
		peer.close();
	}

	@Test
	public void aMessageTheServerRefusesShowsTheResendButton() throws Exception {
		logIn("13900000051");
		startChat();
		MsgListActivity chat = openChat("nobody", "无此人");
		send(chat, "你好");
		waitUntil(() -> "resend".equals(state(chat, "你好")));
		assertEquals(0, DBManager.getInstance().getConversation("nobody").getDirection());
	}

	@Test
	public void aPictureFromTheAlbumGoesWithItsThumbnailAndTheChatServerServesIt() throws Exception {
		logIn("13900000061");
		Peer peer = new Peer("13900000062");
		startChat();
		MsgListActivity chat = openChat(peer.userId, "体验用户");
		chat.findViewById(R.id.menu_choicePhoto).performClick();
		Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
		File picture = new File(chat.getCacheDir(), "photo.png");
		ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", picture);
		ChooseConfig.selectedFiles.clear();
		ChooseConfig.selectedFiles.put(picture.getPath(), new ChooseItem("photo.png", (int) picture.length(), picture.getPath()));
		shadowOf(chat).receiveResult(album, Activity.RESULT_OK, null);
		JSONObject image = peer.next("msg").getJSONArray("msgs").getJSONObject(0);
		assertEquals(2, image.getInt("messageType"));
		assertTrue(Base64.decode(image.getString("data"), 0).length > 0);
		URI chatUrl = URI.create(System.getProperty("app.chatUrl"));
		HttpURLConnection served = (HttpURLConnection) new URL("http://" + chatUrl.getHost() + ":" + chatUrl.getPort()
				+ "/img/" + image.getString("content") + "/" + peer.token).openConnection();
		assertEquals(200, served.getResponseCode());
		assertEquals("image/jpeg", served.getContentType());
		peer.close();
	}

	@Test
	public void aRecordedVoiceMessageGoesWithItsLength() throws Exception {
		logIn("13900000071");
		Peer peer = new Peer("13900000072");
		startChat();
		MsgListActivity chat = openChat(peer.userId, "体验用户");
		View record = chat.findViewById(R.id.btn_record_voice);
		long now = SystemClock.uptimeMillis();
		record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10000, 10000, 0));
		byte[] voice = "#!AMR\n recorded".getBytes("UTF-8");
		Files.write(new File(chat.getFilesDir(), "recordfile.amr").toPath(), voice);
		long end = System.currentTimeMillis() + 2500;
		waitUntil(() -> System.currentTimeMillis() > end);
		record.dispatchTouchEvent(MotionEvent.obtain(now, now + 2500, MotionEvent.ACTION_UP, 10000, 10000, 0));
		JSONObject sent = peer.next("msg").getJSONArray("msgs").getJSONObject(0);
		assertEquals(3, sent.getInt("messageType"));
		// two seconds at least, as the recorder's timer counted them
		assertTrue(sent.getInt("voiceLength") >= 2);
		assertTrue(messages(chat).contains(sent.getInt("voiceLength") + "''"));
		assertTrue(Arrays.equals(voice, Base64.decode(sent.getString("data"), 0)));
		peer.close();
	}

	@Test
	public void aFileFromTheFolderIsUploadedAndReachesThePeer() throws Exception {
		logIn("13900000081");
		Peer peer = new Peer("13900000082");
		startChat();
		MsgListActivity chat = openChat(peer.userId, "体验用户");
		chat.findViewById(R.id.menu_choiceFile).performClick();
		Intent folder = shadowOf(chat).getNextStartedActivityForResult().intent;
		File report = new File(chat.getCacheDir(), "周报.txt");
		Files.write(report.toPath(), "本周完成".getBytes("UTF-8"));
		FileAttachment file = new FileAttachment();
		file.setFileName("周报.txt");
		file.setFileSize((int) report.length());
		file.setLabel(report.getPath());
		ArrayList<FileAttachment> files = new ArrayList<FileAttachment>();
		files.add(file);
		shadowOf(chat).receiveResult(folder, Activity.RESULT_OK, new Intent().putExtra("fileBeans", files));
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject sent = peer.next("msg").getJSONArray("msgs").getJSONObject(0);
		assertEquals(7, sent.getInt("messageType"));
		assertEquals("周报.txt", sent.getString("content"));
		assertEquals(String.valueOf(report.length()), sent.getString("fileSize"));
		waitUntil(() -> "发出".equals(state(chat, "周报.txt")));
		peer.close();
	}

	@Test
	public void olderMessagesLoadWhenTheListIsScrolledToItsTop() throws Exception {
		UserInfo me = logIn("13900000091");
		Peer peer = new Peer("13900000092");
		startChat();
		for (int i = 1; i <= 15; i++) {
			peer.post(message(me.getUserId(), "第" + i + "条"));
			peer.next("sent");
		}
		waitUntil(() -> DBManager.getInstance().getUnreadCount(peer.userId) == 15);
		MsgListActivity chat = openChat(peer.userId, "体验用户");
		waitUntil(() -> messages(chat).size() == 10);
		assertEquals("第6条", messages(chat).get(0));
		ListView list = (ListView) chat.findViewById(R.id.lv_msglist);
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		scroll.onScroll(list, 0, 5, list.getAdapter().getCount());
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		waitUntil(() -> messages(chat).size() == 15);
		assertEquals("第1条", messages(chat).get(0));
		peer.close();
	}

	@Test
	public void aMessageIsCopiedAndDeletedFromItsMenu() throws Exception {
		logIn("13900000101");
		Peer peer = new Peer("13900000102");
		startChat();
		MsgListActivity chat = openChat(peer.userId, "体验用户");
		send(chat, "会议改到三点");
		send(chat, "收到请回复");
		waitUntil(() -> "发出".equals(state(chat, "收到请回复")));
		ListView list = (ListView) chat.findViewById(R.id.lv_msglist);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.layout_content).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("会议改到三点", clipboard.getText().toString());

		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.layout_content).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(Arrays.asList("收到请回复"), messages(chat));
		assertEquals(1, DBManager.getInstance().getUnreadCount(peer.userId));
		peer.close();
	}

	@Test
	public void aConversationIsDeletedFromTheMessagesTab() throws Exception {
		logIn("13900000111");
		HomeActivity_v5 home = openMessagesTab();
		ListView list = conversations(home);
		waitUntil(() -> rowOf(list, "快速入门指引") >= 0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "快速入门指引"), 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitUntil(() -> rowOf(list, "快速入门指引") < 0);
		assertEquals(null, DBManager.getInstance().getConversation("10001"));
	}

	@Test
	public void theGuideConversationOpensItsPageAndIsRead() throws Exception {
		logIn("13900000121");
		HomeActivity_v5 home = openMessagesTab();
		ListView list = conversations(home);
		waitUntil(() -> rowOf(list, "快速入门指引") >= 0);
		int row = rowOf(list, "快速入门指引");
		assertEquals("1", text(list.getAdapter().getView(row, null, list), R.id.tv_tip));
		list.performItemClick(null, row, 0);
		WebViewBrowserActivity page = nextActivity(WebViewBrowserActivity.class);
		assertEquals(ApiUrls.WEB_URL, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		waitUntil(() -> "".equals(text(list.getAdapter().getView(rowOf(list, "快速入门指引"), null, list), R.id.tv_tip)));
	}

	@Test
	public void remindersAreFilteredByTypeAndMarkedRead() throws Exception {
		logIn("13900000131");
		startChat();
		for (int[] kind : new int[][] { { 8, 1 }, { 1, 2 }, { 4, 3 } }) {
			ChatMessage reminder = new ChatMessage();
			reminder.setConversationId("20001");
			reminder.setSenderId("20001");
			reminder.setTargetId("20001");
			reminder.setMessageType(4);
			reminder.setSubType(kind[0]);
			reminder.setWorkDetailsId(kind[1]);
			reminder.setMsgId(kind[1]);
			reminder.setContent("提醒" + kind[1]);
			reminder.setSendTime("2026-01-0" + kind[1] + " 09:00:00");
			DBManager.getInstance().saveMessage(reminder);
		}
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MsgListActivity.class);
		open.putExtra("userId", "20001");
		open.putExtra("userName", "提醒");
		MsgListActivity chat = Robolectric.buildActivity(MsgListActivity.class, open).setup().get();
		waitUntil(() -> messages(chat).size() == 3);
		chat.findViewById(R.id.ll_notice_type).performClick();
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_group);
		types.performItemClick(null, 2, 2);
		waitUntil(() -> messages(chat).equals(Arrays.asList("提醒2")));

		chat.findViewById(R.id.iv_help).performClick();
		confirm(ShadowAlertDialog.getLatestAlertDialog(), null);
		assertEquals(2, DBManager.getInstance().getMessageCount("20001", 0, ""));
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
		shadowOf(Looper.getMainLooper()).idle();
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

		// a clue made a customer offers the groups the user keeps: only the default one is left
		CompanyInfo clue = new CompanyInfo();
		clue.setCompany("远山咨询");
		BecomeCustomerAcitivity become = Robolectric.buildActivity(BecomeCustomerAcitivity.class,
				new Intent().putExtra("customerBean", clue)).setup().get();
		assertTrue(become.findViewById(R.id.tv_customer_group).performClick());
		CharSequence[] groups = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		assertEquals(1, groups.length);
		assertEquals(become.getString(R.string.string_group_default), groups[0].toString());
	}

}
