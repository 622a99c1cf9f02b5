package com.garsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.messaging.AboutActivity;
import com.garsalia.messaging.MoreActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.ShareAppActivity;
import com.garsalia.messaging.ShowUserInfoService;
import com.garsalia.messaging.UserInfoActivity;
import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.listener.EditUserInfoActivity;
import com.garsalia.ytx.listener.GuideActivity_v5;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.listener.MoreActivity_v5;
import com.garsalia.ytx.listener.MySubordinatesListActivity;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.service.JYChatService;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.v4.CutImageActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import stubserver.ContactsApi;

import static com.garsalia.testing.AppTestSupport.logIn;
import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.server;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more screens: settings, the user's info and avatar, about, subordinates, the caller's card. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Row i of a UITableView, clicked. */
	static void clickRow(Activity screen, int table, int i) {
		ViewGroup rows = (ViewGroup) screen.findViewById(table).findViewById(R.id.buttonsContainer);
		assertTrue(rows.getChildAt(i).performClick());
	}

	/** The v5 more screen, opened as the 通讯 tab's 系统设置 shortcut opens it. */
	static MoreActivity_v5 openMore() {
		Context app = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(MoreActivity_v5.class, new Intent(app, MoreActivity_v5.class)).setup().get();
	}

	/** Logs in and lets the home screen sync the enterprise address book, which holds the user. */
	static UserInfo logInAndSync(String mobile) throws Exception {
		final UserInfo user = logIn(mobile);
		AppTestSupport.home(false);
		// the first sync of a run also builds the pinyin transliterator, which takes seconds
		waitUntil(() -> DBManager.getInstance().getUserInfo(user.getUserId()) != null, 60000);
		return user;
	}

	@Test
	public void moreShowsTheUserAndTheServersBalance() throws Exception {
		logIn("13666600001");
		MoreActivity_v5 more = openMore();
		assertEquals("体验用户", text(more, R.id.tv_userName));
		assertEquals("选择", text(more, R.id.tv_chooseSuperior));

		final TextView balance = (TextView) more.findViewById(R.id.tv_checkMoney);
		assertTrue(balance.performClick());
		waitUntil(() -> balance.getText().toString().startsWith("当前余额"));
		assertEquals("当前余额:0.0元", balance.getText().toString());
		assertFalse(balance.isClickable());
	}

	@Test
	public void superiorPickedFromTheAddressBookAndKeptByTheServer() throws Exception {
		UserInfo me = logIn("13666600011");
		String boss = CheckinTest.colleague(me, "王经理", "13666600111");
		MoreActivity_v5 more = openMore();
		assertTrue(more.findViewById(R.id.tv_chooseSuperior).performClick());
		SelectContactsActivity select = nextActivity(SelectContactsActivity.class);
		final ListView people = (ListView) select.findViewById(R.id.lv_addressBook);
		waitUntil(() -> ContactsTest.names(people).contains("王经理"));
		int row = ContactsTest.names(people).indexOf("王经理");
		ContactsTest.laidOut(people);
		people.performItemClick(people.getChildAt(row), row, row);
		assertTrue(select.findViewById(R.id.btn_confirm).performClick());
		shadowOf(more).receiveResult(select.getIntent(), 1, shadowOf(select).getResultIntent());
		waitUntil(() -> "王经理".equals(text(more, R.id.tv_chooseSuperior)));
		assertEquals(boss, ContactsApi.get().userRecord(me.getUserId()).get("mySuperior"));
		assertEquals(boss, UserPrefs.getLoginInfo().getMySuperior());
	}

	@Test
	public void clearingTheCacheEmptiesTheAppFolders() throws Exception {
		logIn("13666600002");
		final File[] files = { new File(FileUtils.getDir(new String[] { ApiUrls.ROOT_PATH }), "old.log"),
				new File(FileUtils.getDir(new String[] { PhoneCallHelper.imageDir }), "seen.png"),
				new File(FileUtils.getDir(new String[] { PhoneCallHelper.faxDir }), "fax.pdf"),
				new File(FileUtils.getDir(new String[] { PhoneCallHelper.downloadDir }), "file.doc") };
		for (File f : files) {
			assertTrue(f.createNewFile());
		}
		MoreActivity_v5 more = openMore();
		assertTrue(more.findViewById(R.id.layout_clearCache).performClick());
		waitUntil(() -> !files[0].exists() && !files[1].exists() && !files[2].exists() && !files[3].exists());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("缓存清理完成!", ShadowToast.getTextOfLatestToast());

		// the older more screen clears the same folders from its help table's third row
		assertTrue(files[1].createNewFile());
		MoreActivity old = Robolectric.buildActivity(MoreActivity.class).setup().get();
		clickRow(old, R.id.table3, 2);
		waitUntil(() -> !files[1].exists());
	}

	@Test
	public void logoutLandsOnTheGuideAndClosesTheChatConnection() throws Exception {
		logIn("13666600003");
		Robolectric.buildService(JYChatService.class).create();
		// the first connection of a run also loads the network library
		waitUntil(() -> GroupManager.getInstance().isConnected(), 60000);
		MoreActivity_v5 more = openMore();
		assertTrue(more.findViewById(R.id.btn_logout).performClick());
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
		assertTrue(nextActivity(GuideActivity_v5.class).getIntent().getBooleanExtra("isFromApp", false));
		assertFalse(UserPrefs.isLogin());
		assertTrue(more.isFinishing());
		waitUntil(() -> !GroupManager.getInstance().isConnected());
	}

	@Test
	public void userInfoEditedAndSavedToTheServer() throws Exception {
		UserInfo me = logInAndSync("13666600004");
		MoreActivity_v5 more = openMore();
		assertTrue(more.findViewById(R.id.layout_user).performClick());
		com.garsalia.ytx.v4.UserInfoActivity info = nextActivity(com.garsalia.ytx.v4.UserInfoActivity.class);
		assertEquals("13666600004", text(info, R.id.tv_mobile1));
		assertEquals("女", text(info, R.id.tv_sex));

		assertTrue(info.findViewById(R.id.btn_commit).performClick());
		EditUserInfoActivity edit = nextActivity(EditUserInfoActivity.class);
		assertEquals("13666600004", text(edit, R.id.tv_mobile1));
		((EditText) edit.findViewById(R.id.tv_email)).setText("me@example.com");
		((EditText) edit.findViewById(R.id.tv_phone1)).setText("010-88886666");
		assertTrue(edit.findViewById(R.id.tv_sex).performClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("男", text(edit, R.id.tv_sex));

		// the server refuses a mobile that is no mobile number, and the screen stays
		((EditText) edit.findViewById(R.id.tv_mobile1)).setText("12345");
		assertTrue(edit.findViewById(R.id.btn_commit).performClick());
		waitUntil(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(edit.isFinishing());
		assertEquals("", ContactsApi.get().userRecord(me.getUserId()).get("email"));

		((EditText) edit.findViewById(R.id.tv_mobile1)).setText("13666600004");
		assertTrue(edit.findViewById(R.id.btn_commit).performClick());
		waitUntil(() -> {
			// the screen closes 100 ms after the server's answer
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return edit.isFinishing();
		});
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

		Map<String, Object> kept = ContactsApi.get().userRecord(me.getUserId());
		assertEquals("me@example.com", kept.get("email"));
		assertEquals("13666600004", kept.get("mobile"));
		assertEquals("010-88886666", kept.get("phone"));
		assertEquals(1, kept.get("sex"));
		shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("me@example.com", text(info, R.id.tv_email));
		assertEquals("13666600004", text(info, R.id.tv_mobile1));
		assertEquals("010-88886666", text(info, R.id.tv_phone1));
		assertEquals("男", text(info, R.id.tv_sex));
	}

	@Test
	public void avatarPickedCroppedAndUploaded() throws Exception {
		final UserInfo me = logInAndSync("13666600005");
		com.garsalia.ytx.v4.UserInfoActivity info = Robolectric
				.buildActivity(com.garsalia.ytx.v4.UserInfoActivity.class).setup().get();
		assertTrue(info.findViewById(R.id.iv_head).performClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(info).getNextStartedActivityForResult().intent;
		ChooseConfig.selectedFiles.clear();
		String picked = PhotosTest.DeviceImages.add("Camera", "me.png", 300, 300);
		ChooseConfig.selectedFiles.put(picked, null);
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, null);

		CutImageActivity crop = nextActivity(CutImageActivity.class);
		assertEquals(picked, crop.getIntent().getStringExtra("path"));
		assertTrue(crop.findViewById(R.id.btn_commit).performClick());
		shadowOf(info).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), null);
		waitUntil(() -> DBManager.getInstance().getContactIcon(me.getUserId()) != null);
		String path = (String) ContactsApi.get().userRecord(me.getUserId()).get("headImage");
		assertTrue(path, path.contains("/files/"));
	}

	@Test
	public void aboutsUpdateCheckIsAnswered() throws Exception {
		logIn("13666600006");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		clickRow(more, R.id.table3, 3);
		AboutActivity about = nextActivity(AboutActivity.class);
		assertEquals(ApiUrls.APP_NAME + " V1.0", text(about, R.id.tv_version));
		clickRow(about, R.id.table1, 0);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowAlertDialog.getLatestDialog().isShowing());

		// the other rows of the settings tables open their screens
		clickRow(more, R.id.table3, 1);
		ShareAppActivity share = nextActivity(ShareAppActivity.class);
		assertTrue(share.findViewById(R.id.tv_sms_share).performClick());
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(share.getString(R.string.share_str), sms.getStringExtra("sms_body"));
		clickRow(more, R.id.table1, 0);
		nextActivity(com.garsalia.ytx.v4.UserInfoActivity.class);
	}

	@Test
	public void subordinatesListedAndOnePicked() throws Exception {
		logIn("13666600007");
		ArrayList<Contact> team = new ArrayList<Contact>();
		for (String[] s : new String[][] { { "u1", "张三", "销售部" }, { "u2", "李四", "市场部" } }) {
			Contact c = new Contact();
			c.setUserId(s[0]);
			c.setName(s[1]);
			c.setLastName(s[2]);
			team.add(c);
		}
		Intent open = new Intent(RuntimeEnvironment.getApplication(), MySubordinatesListActivity.class)
				.putExtra("in_intent_data", team);
		MySubordinatesListActivity list = Robolectric.buildActivity(MySubordinatesListActivity.class, open).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_record);
		assertEquals(2, rows.getAdapter().getCount());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("李四", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
		assertTrue(rows.performItemClick(second, 1, 1));
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals("u2", ((Contact) shadowOf(list).getResultIntent().getSerializableExtra("out_intent_data")).getUserId());
	}

	/** The caller's card among the windows shown, or null. */
	static View card(ShadowWindowManagerImpl windows) {
		for (View v : windows.getViews()) {
			if (v.getId() == R.id.ll_showuserinfo) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void incomingCallFromAKnownNumberShowsThatContactsCard() throws Exception {
		UserInfo me = logIn("13666600008");
		// a colleague whose record names no company
		ContactsApi.get().addMember(me.getUserId(), "王五", "13666600108");
		logInAndSync("13666600008");
		waitUntil(() -> DBManager.getInstance().findContact("13666600108", 1) != null);
		Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildService(ShowUserInfoService.class).create();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		ShadowWindowManagerImpl cards = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13666600108");
		assertEquals(View.GONE, card(cards).findViewById(R.id.tv_company).getVisibility());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		// the next caller's company shows
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13666600008");
		View card = card(cards);
		assertEquals("体验用户", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("13666600008", ((TextView) card.findViewById(R.id.tv_phone)).getText().toString());
		assertEquals("演示企业", ((TextView) card.findViewById(R.id.tv_company)).getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(R.id.tv_company).getVisibility());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(null, card(cards));

		// an unknown caller gets no card
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "13999999999");
		assertEquals(null, card(cards));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
	}

	@Test
	public void olderUserInfoNeedsTheMobileAndSavesTheNumbers() throws Exception {
		UserInfo me = logIn("13666600009");
		final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		waitUntil(() -> "13666600009".equals(text(info, R.id.tv_phone1)));
		Button edit = (Button) info.findViewById(R.id.btn_commit);
		assertTrue(edit.performClick());
		assertEquals("保存", edit.getText().toString());
		EditText mobile = (EditText) info.findViewById(R.id.edt_phone1);
		mobile.setText("");
		assertTrue(edit.performClick());
		assertEquals("对不起,常用手机不能为空!", mobile.getError().toString());
		assertEquals("保存", edit.getText().toString());

		mobile.setText("13666600010");
		((EditText) info.findViewById(R.id.edt_mobile1)).setText("021-66668888");
		assertTrue(edit.performClick());
		assertEquals("编辑", edit.getText().toString());
		waitUntil(() -> "13666600010".equals(text(info, R.id.tv_phone1)));
		assertEquals("13666600010", ContactsApi.get().userRecord(me.getUserId()).get("mobile"));
		assertEquals("021-66668888", ContactsApi.get().userRecord(me.getUserId()).get("phone"));
	}
}
