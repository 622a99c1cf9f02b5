package com.garsalia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.ManageGroupActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v3.ContactRemarkManagerActivity;
import com.garsalia.ytx.v3.MemoEditVoiceActivity;
import com.garsalia.ytx.v4.EditBaseInfoActivity;
import com.garsalia.ytx.v4.EditPhoneInfoActivity;
import com.garsalia.ytx.v4.VistorActivity;
import com.garsalia.ytx.v4.WebViewBrowserActivity;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ContactsApi;
import stubserver.StubServer;

import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address book jobs, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	static int users;
	StubServer server;
	String userId;
	String mobile;

	/** Logs the app into a fresh account of the stand-in server. */
	@Before
	public void logIn() throws Exception {
		server = AppTestSupport.server();
		mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L + users++);
		userId = AppTestSupport.logIn(mobile).getUserId();
	}

	static JSONObject post(String api, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.baseUrl") + "api/" + api).openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			bytes.write(b);
		}
		return new JSONObject(bytes.toString("UTF-8"));
	}

	static void idle(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static String rowText(ListView list, int position) {
		return ((android.widget.TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	/** Types a group name into the open name dialog and confirms it (the confirm button is the negative one). */
	static void nameGroup(ManageGroupActivity screen, String name) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((android.widget.EditText) shadowOf(dialog).getView()).setText(name);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void groupIsAddedRenamedAndDeleted() throws Exception {
		final ManageGroupActivity screen = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
		idle(200);
		final ListView list = (ListView) screen.findViewById(R.id.lv_group);
		assertEquals("未分组 (0人)", rowText(list, 0));

		screen.findViewById(R.id.btn_addGroup).performClick();
		nameGroup(screen, "客户");
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("客户 (0人)", rowText(list, 0));
		assertEquals(Collections.singletonList("客户"), ContactsApi.get().groupNames(userId));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		nameGroup(screen, "老客户");
		waitUntil(() -> rowText(list, 0).equals("老客户 (0人)"));
		assertEquals(Arrays.asList("老客户"), ContactsApi.get().groupNames(userId));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> list.getAdapter().getCount() == 1);
		assertEquals(Collections.emptyList(), ContactsApi.get().groupNames(userId));
	}

	/** The user's own record as the server keeps it, for the own-info screens. */
	UserInfo serverUser() {
		java.util.Map<String, Object> f = ContactsApi.get().userRecord(userId);
		UserInfo u = new UserInfo();
		u.setUserId(userId);
		u.setSex((Integer) f.get("sex"));
		for (String k : new String[] { "email", "qq", "phone", "phone2", "mobile", "mobile2" }) {
			try {
				UserInfo.class.getMethod("set" + Character.toUpperCase(k.charAt(0)) + k.substring(1), String.class)
						.invoke(u, (String) f.get(k));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
		return u;
	}

	static <T extends android.app.Activity> T open(Class<T> type, UserInfo user) {
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), type);
		intent.putExtra("userinfo", user);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void type(android.app.Activity a, int id, String text) {
		((android.widget.EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void ownBaseInfoIsSaved() throws Exception {
		final EditBaseInfoActivity screen = open(EditBaseInfoActivity.class, serverUser());
		assertTrue(((android.widget.RadioButton) screen.findViewById(R.id.rdo_woman)).isChecked());
		type(screen, R.id.edit_Email, "zhang@example.com");
		type(screen, R.id.edit_qq, "10001");
		screen.findViewById(R.id.rdo_man).performClick();
		screen.findViewById(R.id.btn_updateBaseInfo).performClick();
		waitUntil(() -> {
			idle(100);
			return screen.isFinishing();
		});
		java.util.Map<String, Object> kept = ContactsApi.get().userRecord(userId);
		assertEquals("zhang@example.com", kept.get("email"));
		assertEquals("10001", kept.get("qq"));
		assertEquals(1, kept.get("sex"));
	}

	@Test
	public void ownNumbersKeepTheirPlaces() throws Exception {
		post("update_user_info", "sessionId", JYApplication.getInstance().userInfo.getSessionId(), "flag", "3",
				"phone", "01088886666", "phone2", "02166668888", "mobile", mobile, "mobile2", "13700000000");
		final EditPhoneInfoActivity screen = open(EditPhoneInfoActivity.class, serverUser());
		type(screen, R.id.edit_mobile2, "13711112222");
		screen.findViewById(R.id.btn_updatephone).performClick();
		waitUntil(() -> {
			idle(100);
			return screen.isFinishing();
		});
		java.util.Map<String, Object> kept = ContactsApi.get().userRecord(userId);
		assertEquals("01088886666", kept.get("phone"));
		assertEquals("02166668888", kept.get("phone2"));
		assertEquals(mobile, kept.get("mobile"));
		assertEquals("13711112222", kept.get("mobile2"));
	}

	@Test
	public void badMobileIsRefusedAndTheScreenStays() throws Exception {
		final EditPhoneInfoActivity screen = open(EditPhoneInfoActivity.class, serverUser());
		type(screen, R.id.edit_mobile2, "12345");
		screen.findViewById(R.id.btn_updatephone).performClick();
		waitUntil(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());
		assertEquals("", ContactsApi.get().userRecord(userId).get("mobile2"));
	}

	@Test
	public void remarkIsAddedForAContactAndNeedsText() throws Exception {
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				ContactRemarkManagerActivity.class);
		intent.putExtra("type", 102);
		intent.putExtra("id", 7);
		final ContactRemarkManagerActivity screen = Robolectric.buildActivity(ContactRemarkManagerActivity.class, intent).setup().get();
		screen.findViewById(R.id.btn_saveRemark).performClick();
		assertEquals("对不起,请填写备注内容!", ShadowToast.getTextOfLatestToast());

		type(screen, R.id.edt_content, "下周回访");
		screen.findViewById(R.id.btn_saveRemark).performClick();
		waitUntil(() -> {
			idle(100);
			return screen.isFinishing();
		});
		assertEquals("添加备注成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.singletonList("下周回访"), ContactsApi.get().remarkTexts(userId, 7));
	}

	@Test
	public void voiceMemoShowsItsLengthAndIsDeleted() throws Exception {
		String session = JYApplication.getInstance().userInfo.getSessionId();
		int id = post("add_remark", "sessionId", session, "customerId", "9", "remark", "录音").getInt("id");
		com.garsalia.ytx.bean.NoticeItem memo = new com.garsalia.ytx.bean.NoticeItem();
		memo.setTitle(id + "");
		memo.setLevel(3);
		memo.setSortOrder(125);
		android.content.Intent intent = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
				MemoEditVoiceActivity.class);
		intent.putExtra("memoBean", memo);
		final MemoEditVoiceActivity screen = Robolectric.buildActivity(MemoEditVoiceActivity.class, intent).setup().get();
		assertEquals("2分钟5秒", ((android.widget.TextView) screen.findViewById(R.id.tv_time)).getText().toString());

		screen.findViewById(R.id.btn_deleteMemo).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> {
			idle(100);
			return screen.isFinishing();
		});
		assertEquals(Collections.emptyList(), ContactsApi.get().remarkTexts(userId, 9));
	}

	@Test
	public void visitorCardLinkOpensInTheAppBrowser() throws Exception {
		final VistorActivity screen = Robolectric.buildActivity(VistorActivity.class).setup().get();
		final android.widget.TextView url = (android.widget.TextView) screen.findViewById(R.id.tv_url);
		waitUntil(() -> url.getText().toString().startsWith("个人链接: "));
		String link = System.getProperty("app.baseUrl") + "api/vistor_card?userId=" + userId;
		assertEquals("个人链接: " + link, url.getText().toString());

		android.text.style.ClickableSpan[] spans = ((android.text.Spanned) url.getText()).getSpans(0, url.length(),
				android.text.style.ClickableSpan.class);
		spans[0].onClick(url); // the span a tap on the link runs first
		android.content.Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(WebViewBrowserActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(link, opened.getStringExtra("url"));
		assertEquals("体验用户", post("vistor_card", "userId", userId).getString("userName"));
	}

	@Test
	public void systemGroupCannotBeEdited() throws Exception {
		ManageGroupActivity screen = Robolectric.buildActivity(ManageGroupActivity.class).setup().get();
		idle(200);
		ListView list = (ListView) screen.findViewById(R.id.lv_group);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(before, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("未分组为系统分组,不可被编辑", ShadowToast.getTextOfLatestToast());
	}
}
