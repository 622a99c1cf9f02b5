package com.garsalia;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.AddContactActivity;
import com.garsalia.messaging.ContactRecordDetailActivity;
import com.garsalia.messaging.InitMeetingActivity;
import com.garsalia.messaging.MainActivity;
import com.garsalia.messaging.MoreActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;
import com.garsalia.messaging.YunTongXunActivity;
import com.garsalia.testing.ShadowSdkSandboxActivityAuthority;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garsalia.testing.AppTestSupport.logIn;
import static com.garsalia.testing.AppTestSupport.server;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The v1 main hub: its tabs, the search of the typed digits, its counts and the records it syncs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class V1HubTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logs a demo user in; the app then opens that user's own database, as on a fresh start. */
	static UserInfo logInAnew(String mobile) throws Exception {
		server();
		UserInfo user = logIn(mobile);
		DBManager.getInstance().close();
		return user;
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void tab(MainActivity main, int id) {
		assertTrue(main.findViewById(id).performClick());
	}

	/** Asks the server, as the app does, and returns its answer. */
	static JSONObject ask(UserInfo user, String url, String... params) throws Exception {
		NetRequest request = new NetRequest(url, "POST");
		request.params.put("sessionId", user.getSessionId());
		for (int i = 0; i < params.length; i += 2) {
			request.params.put(params[i], params[i + 1]);
		}
		return new JSONObject(NetUtils.send(request).body);
	}

	@Test
	public void tabsOpenTheirScreens() throws Exception {
		logInAnew("13822230001");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("拨号", text(main, R.id.tv_title));

		tab(main, R.id.btn_more_page);
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MoreActivity);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_frame).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.linear_contactsRecord).getVisibility());
		assertEquals("更多", text(main, R.id.tv_title));

		tab(main, R.id.btn_yuntongxun_page);
		assertEquals("云通讯", text(main, R.id.tv_title));
		YunTongXunActivity yun = (YunTongXunActivity) main.getLocalActivityManager().getCurrentActivity();
		assertTrue(yun.findViewById(R.id.btn_yun_people).performClick());
		assertEquals(InitMeetingActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(yun.findViewById(R.id.btn_yun_sms).performClick());
		Intent sms = started();
		assertEquals(SendMessageActivity.class.getName(), sms.getComponent().getClassName());
		assertEquals(12, sms.getIntExtra("sendType", 0));
		assertTrue(yun.findViewById(R.id.btn_yun_voice).performClick());
		assertEquals(13, started().getIntExtra("sendType", 0));

		// the phone button sends the hub back to its dial page
		assertTrue(yun.findViewById(R.id.btn_yun_phone).performClick());
		waitUntil(() -> main.findViewById(R.id.linear_contactsRecord).getVisibility() == View.VISIBLE);
		assertEquals("拨号", text(main, R.id.tv_title));
		assertTrue(((ToggleButton) main.findViewById(R.id.btn_dial_page)).isChecked());
		assertTrue(!main.findViewById(R.id.btn_yuntongxun_page).isSelected());
	}

	/** The keypad's digits, as typed. */
	static void dial(MainActivity main, String digits) {
		((EditText) main.findViewById(R.id.keyboardView).findViewById(R.id.edt_phone)).setText(digits);
	}

	@Test
	public void typedDigitsFindContactsOrOfferTheNumber() throws Exception {
		UserInfo me = logInAnew("13822230002");
		Contact known = new Contact();
		known.setName("张三");
		known.setFullPinyin("ZhangSan");
		known.setMobile("13900001111");
		DBManager.getInstance().saveContact(known);
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView found = (ListView) main.findViewById(R.id.search);
		waitUntil(() -> found.getAdapter() != null);

		// by number, then by the keys of the name's initials (9 for Z, 7 for S)
		dial(main, "1390000");
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.list_contacts).getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		dial(main, "97");
		assertEquals(1, found.getAdapter().getCount());
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("张三", ((TextView) row.findViewById(R.id.tv_contact_linkman)).getText().toString());
		assertTrue(((Spanned) ((TextView) row.findViewById(R.id.tv_contact_linkman)).getText())
				.getSpans(0, 2, Object.class).length > 0);

		// tapping the match calls its mobile
		assertTrue(found.performItemClick(row, 0, 0));
		// past the tip on the way of dialling
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		waitUntil(() -> ask(me, ApiUrls.RECORD_LIST).toString().contains("13900001111"));

		// digits that match nobody offer the number itself
		dial(main, "13900002222");
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_operate).getVisibility());
		assertTrue(main.findViewById(R.id.btn_sendSms).performClick());
		Intent sms = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(SendMessageActivity.class.getName(), sms.getComponent().getClassName());
		List<?> to = (List<?>) sms.getSerializableExtra("selList");
		assertEquals("13900002222", ((Announcement) to.get(0)).getDescription());
		assertTrue(main.findViewById(R.id.btn_addContact).performClick());
		Intent add = started();
		assertEquals(AddContactActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("13900002222", add.getSerializableExtra("callNumber"));

		// a landline gets no SMS; clearing the digits gives the call records back
		dial(main, "01088886666");
		assertTrue(main.findViewById(R.id.btn_sendSms).performClick());
		assertEquals("座机不可接收短信", ShadowToast.getTextOfLatestToast());
		dial(main, "");
		assertEquals(View.GONE, found.getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_hint).getVisibility());
	}

	@Test
	public void theContactsTabCountsWhatChangedSinceTheLastSync() throws Exception {
		UserInfo me = logInAnew("13822230003");
		ask(me, ApiUrls.IMPORT_CONTACTS, "dataList",
				"[{\"name\":\"李四\",\"mobile1\":\"13900003333\"},{\"name\":\"王五\",\"mobile1\":\"13900004444\"}]");
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// two contacts of the user's own, and the user in the enterprise's book, none synced yet
		waitUntil(() -> main.findViewById(R.id.message_contacts).getVisibility() == View.VISIBLE);
		assertEquals("3", text(main, R.id.message_contacts));
	}

	@Test
	public void theHintsLinkSyncsTheCallRecordsAndARecordOpensItsDetails() throws Exception {
		UserInfo me = logInAnew("13822230004");
		assertEquals(1, ask(me, ApiUrls.DIAL_URL, "exhaledPhone", "13822230004", "answerPhone", "13900005555",
				"answerName", "赵六").getInt("result"));
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView hint = (TextView) main.findViewById(R.id.tv_hint);
		assertEquals(View.VISIBLE, main.findViewById(R.id.linear_hint).getVisibility());
		ClickableSpan[] links = ((Spanned) hint.getText()).getSpans(0, hint.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(hint);

		final ListView records = (ListView) main.findViewById(R.id.list_contacts);
		waitUntil(() -> records.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.linear_hint).getVisibility());
		View row = records.getAdapter().getView(1, null, records);
		assertEquals("赵六", ((TextView) row.findViewById(R.id.tv_contact_linkman)).getText().toString());
		assertEquals("通话时长 0", ((TextView) row.findViewById(R.id.tv_contact_details)).getText().toString());

		assertTrue(records.performItemClick(row, 1, 1));
		Intent details = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(ContactRecordDetailActivity.class.getName(), details.getComponent().getClassName());
		assertEquals(1, details.getSerializableExtra("type"));
		assertTrue(((String) details.getSerializableExtra("data")).endsWith("赵六/13900005555"));
	}
}
