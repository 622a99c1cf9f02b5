package com.garsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.ContactRecordDetailActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.RecordActivity;
import com.garsalia.messaging.RecordDetailsActivity;
import com.garsalia.messaging.ShowRecordActivity;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v2.DialActivity;
import com.garsalia.ytx.v3.CallingActivity_v3;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 通讯 tab, the dial pad, calls through the company's call-back service and the records. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

	/** The view of the list's item at index, below the list's header. */
	static View row(ListView list, int index) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(list.getHeaderViewsCount() + index);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The 通讯 tab of the home screen, as a logged-in user sees it once the home screen has started. */
	static ListView communicationTab(String mobile) throws Exception {
		AppTestSupport.logIn(mobile);
		HomeActivity_v5 home = AppTestSupport.home(false);
		return (ListView) home.findViewById(R.id.lv_mListView);
	}

	/** Opens the dial pad from the tab's first item. */
	static DialActivity dialPad(ListView tab) throws Exception {
		tab.performItemClick(row(tab, 0), 0, 0);
		return nextActivity(DialActivity.class);
	}

	/** Types a number on the dial pad's keys. */
	static void type(DialActivity dial, String number) {
		GridView keys = (GridView) dial.findViewById(R.id.gv_keyboard);
		for (char c : number.toCharArray()) {
			assertTrue(keys.getAdapter().getView("123456789*0#".indexOf(c), null, keys).performClick());
		}
	}

	/** Calls the typed number; the user's first call asks to go on past a tip. */
	static CallingActivity_v3 call(DialActivity dial) throws Exception {
		assertTrue(dial.findViewById(R.id.btn_call).performClick());
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		if (tip != null && tip.isShowing()) {
			assertTrue(tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		}
		return nextActivity(CallingActivity_v3.class);
	}

	/** Waits until the list holds this many records besides its header and footer. */
	static void waitForRecords(final ListView list, final int records) throws Exception {
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == records + list.getHeaderViewsCount() + list.getFooterViewsCount();
			}
		});
	}

	@Test
	public void theCommunicationTabListsItsActionsAndOneOpensTheRecords() throws Exception {
		ListView tab = communicationTab("13822220007");
		assertEquals(7, tab.getAdapter().getCount());
		assertEquals("通讯应用", text(row(tab, 0), R.id.tv_sub_tittle));
		assertEquals("企业电话", text(row(tab, 0), R.id.tv_item));
		assertEquals("记录", text(row(tab, 4), R.id.tv_sub_tittle));
		assertEquals(View.GONE, row(tab, 5).findViewById(R.id.tv_sub_tittle).getVisibility());
		assertEquals("通讯记录", text(row(tab, 5), R.id.tv_item));
		tab.performItemClick(row(tab, 5), 5, 5);
		nextActivity(ShowRecordActivity.class);
	}

	@Test
	public void theDialPadPlacesCallsThatTheServerRecordsNewestFirst() throws Exception {
		DialActivity dial = dialPad(communicationTab("13822220001"));
		type(dial, "13922220002");
		assertEquals("13922220002", ((EditText) dial.findViewById(R.id.edt_phone)).getText().toString());
		CallingActivity_v3 calling = call(dial);
		assertEquals("正在为您呼叫 13922220002", text(calling, R.id.tv_name));
		assertTrue(text(calling, R.id.tv_phone).contains("13822220001"));
		((EditText) dial.findViewById(R.id.edt_phone)).setText("");
		type(dial, "13922220003");
		call(dial);

		assertTrue(dial.findViewById(R.id.btn_commit).performClick());
		RecordActivity records = nextActivity(RecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lv_record);
		waitForRecords(list, 2);
		assertEquals("接听人: 13922220003", text(row(list, 0), R.id.tv_name));
		assertEquals("已发起", text(row(list, 0), R.id.tv_status_cost));
		assertEquals("接听人: 13922220002", text(row(list, 1), R.id.tv_name));
	}

	@Test
	public void theDialPadRefusesAMalformedNumber() throws Exception {
		DialActivity dial = dialPad(communicationTab("13822220004"));
		type(dial, "12345");
		assertTrue(dial.findViewById(R.id.btn_call).performClick());
		assertEquals("不是标准的电话号码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theDialPadLiesInsideTheWindowBelowItsTitle() throws Exception {
		DialActivity dial = dialPad(communicationTab("13822220014"));
		shadowOf(Looper.getMainLooper()).idle();
		View title = dial.findViewById(R.id.layout_head);
		View keys = dial.findViewById(R.id.gv_keyboard);
		int[] titleAt = new int[2], keysAt = new int[2];
		title.getLocationInWindow(titleAt);
		keys.getLocationInWindow(keysAt);
		assertEquals(Math.round(48 * dial.getResources().getDisplayMetrics().density), title.getHeight());
		assertTrue(keysAt[1] >= titleAt[1] + title.getHeight());
		assertTrue(keys.getHeight() > 0 && keysAt[1] + keys.getHeight() <= dial.getWindow().getDecorView().getHeight());
	}

	@Test
	public void theDeleteKeyTakesOneDigitAndItsLongPressClearsTheNumber() throws Exception {
		DialActivity dial = dialPad(communicationTab("13822220010"));
		type(dial, "010");
		View delete = dial.findViewById(R.id.btn_delete);
		assertTrue(delete.performClick());
		assertEquals("01", ((EditText) dial.findViewById(R.id.edt_phone)).getText().toString());
		assertTrue(delete.performLongClick());
		assertEquals("", ((EditText) dial.findViewById(R.id.edt_phone)).getText().toString());
	}

	@Test
	public void typedDigitsFindTheContactsWhoseNumberHasThem() throws Exception {
		final DialActivity dial = dialPad(communicationTab("13822220011"));
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return ((ListView) dial.findViewById(R.id.searchList)).getAdapter() != null;
			}
		});
		type(dial, "22220011");
		ListView found = (ListView) dial.findViewById(R.id.searchList);
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("13822220011", text(row(found, 0), R.id.tv_mobile));

		type(dial, "9");
		assertEquals(View.GONE, found.getVisibility());
		assertEquals(View.VISIBLE, dial.findViewById(R.id.linear_operate).getVisibility());
	}

	@Test
	public void withoutAnAnswerNumberTheDialPadAsksForOneAndTheServerKeepsIt() throws Exception {
		ListView tab = communicationTab("13822220002");
		JYApplication.getInstance().userInfo.setTerminal("");
		DialActivity dial = dialPad(tab);
		type(dial, "13922220004");
		assertTrue(dial.findViewById(R.id.btn_call).performClick());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.et_number)).setText("13822220009");
		assertTrue(ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != ask;
			}
		});
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick());

		CallingActivity_v3 calling = nextActivity(CallingActivity_v3.class);
		assertTrue(text(calling, R.id.tv_phone).contains("13822220009"));
		assertEquals("13822220009", JYApplication.getInstance().userInfo.getTerminal());
		assertEquals("13822220009", UserPrefs.getLoginInfo().getTerminal());
	}

	@Test
	public void aCallFromAnotherScreenAsksForTheMissingAnswerNumberItself() throws Exception {
		AppTestSupport.logIn("13822220005");
		JYApplication.getInstance().userInfo.setTerminal("");
		ShowRecordActivity from = Robolectric.buildActivity(ShowRecordActivity.class).setup().get();
		UserPrefs.isCalledBefore();
		PhoneCallHelper.call(from, null, "13922220005");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.et_number)).setText("13822220008");
		assertTrue(ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());

		CallingActivity_v3 calling = nextActivity(CallingActivity_v3.class);
		assertTrue(text(calling, R.id.tv_phone).contains("13822220008"));
		assertEquals("13822220008", UserPrefs.getLoginInfo().getTerminal());
	}

	@Test
	public void aDirectCallIsRecordedThenDialledByThePhone() throws Exception {
		ListView tab = communicationTab("13822220003");
		UserPrefs.getUserPreferences().edit().putInt("call_way", 3).putBoolean("call_record_enable", true).commit();
		UserPrefs.isCalledBefore();
		DialActivity dial = dialPad(tab);
		type(dial, "010#88886666");
		assertTrue(dial.findViewById(R.id.btn_call).performClick());
		final Intent[] dialled = new Intent[1];
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return (dialled[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
			}
		});
		assertEquals(Intent.ACTION_CALL, dialled[0].getAction());
		assertEquals("tel:01088886666", dialled[0].getData().toString());

		assertTrue(dial.findViewById(R.id.btn_commit).performClick());
		RecordActivity records = nextActivity(RecordActivity.class);
		waitForRecords((ListView) records.findViewById(R.id.lv_record), 1);
	}

	@Test
	public void aUserWithoutCallsSeesNoRecords() throws Exception {
		AppTestSupport.logIn("13822220006");
		ShowRecordActivity menu = Robolectric.buildActivity(ShowRecordActivity.class).setup().get();
		assertTrue(menu.findViewById(R.id.btn_callRecord).performClick());
		final RecordActivity records = nextActivity(RecordActivity.class);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				ArrayList<View> found = new ArrayList<View>();
				records.findViewById(R.id.fl_loading).findViewsWithText(found, "无记录", View.FIND_VIEWS_WITH_TEXT);
				return found.size() == 1 && found.get(0).isShown();
			}
		});
	}

	@Test
	public void aMeetingRecordOpensItsMembers() throws Exception {
		AppTestSupport.logIn("13822220012");
		NetRequest start = new NetRequest(ApiUrls.START_MEETING, "POST");
		start.params.put("sessionId", JYApplication.getInstance().userInfo.getSessionId());
		start.params.put("presenterNbr", "主持人/13822220012");
		start.params.put("calledNbrs", "张三/13900000001,/13900000002");
		start.params.put("title", "周会");
		NetUtils.send(start);

		ShowRecordActivity menu = Robolectric.buildActivity(ShowRecordActivity.class).setup().get();
		assertTrue(menu.findViewById(R.id.btn_meetRecord).performClick());
		RecordActivity records = nextActivity(RecordActivity.class);
		ListView list = (ListView) records.findViewById(R.id.lv_record);
		waitForRecords(list, 1);
		assertEquals("主持人,张三,13900000002等3人", text(row(list, 0), R.id.tv_name));
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);

		RecordDetailsActivity details = nextActivity(RecordDetailsActivity.class);
		assertEquals("周会", text(details, R.id.tv_content));
		ListView members = (ListView) details.findViewById(R.id.lv_record);
		waitForRecords(members, 3);
		assertEquals("张三", text(row(members, 1), R.id.tv_name));
		assertEquals("通话成功", text(row(members, 1), R.id.tv_status));
	}

	@Test
	public void aContactsRecordDetailsListTheCallsWithThatNumberAndCallItBack() throws Exception {
		DialActivity dial = dialPad(communicationTab("13822220013"));
		type(dial, "13922220013");
		call(dial);
		// the records as the old home screen's contact list reads them
		NetRequest records = new NetRequest(ApiUrls.RECORD_LIST_URL, "POST");
		records.params.put("sessionId", JYApplication.getInstance().userInfo.getSessionId());
		JSONObject call = new JSONObject(NetUtils.send(records).body).getJSONArray("dataList")
				.getJSONObject(0);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ContactRecordDetailActivity.class);
		open.putExtra("type", call.getInt("type"));
		open.putExtra("data", call.getString("data"));
		open.putExtra("dataMD5", call.getString("dataMD5"));
		ContactRecordDetailActivity details = Robolectric.buildActivity(ContactRecordDetailActivity.class, open)
				.setup().get();
		assertEquals("企业电话", text(details, R.id.tv_title));
		assertEquals("13922220013", text(details, R.id.tv_name));
		ListView calls = (ListView) details.findViewById(R.id.lv_recordDetails);
		waitForRecords(calls, 1);
		assertEquals("陌生号 13922220013", text(row(calls, 0), R.id.tv_content));

		assertTrue(details.findViewById(R.id.imv_phone).performClick());
		CallingActivity_v3 calling = nextActivity(CallingActivity_v3.class);
		assertEquals("正在为您呼叫 13922220013", text(calling, R.id.tv_name));
	}
}
