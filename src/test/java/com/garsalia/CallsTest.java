package com.garsalia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.messaging.RecordActivity;
import com.garsalia.messaging.RecordDetailsActivity;
import com.garsalia.messaging.ShowRecordActivity;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v3.CallingActivity_v3;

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

/** Calls through the company's call-back service and the call records. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

	/** Places a call as every calling screen does; the first one asks to go on past the tip. */
	static CallingActivity_v3 call(android.app.Activity from, String number) throws Exception {
		PhoneCallHelper.call(from, null, number);
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		if (tip != null && tip.isShowing()) {
			assertTrue(tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		}
		return nextActivity(CallingActivity_v3.class);
	}

	/** The view of the list's record at index, below the list's header. */
	static View row(ListView list, int index) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		return list.getChildAt(list.getHeaderViewsCount() + index);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsListTheCallsPlacedNewestFirst() throws Exception {
		AppTestSupport.logIn("13822220001");
		ShowRecordActivity menu = Robolectric.buildActivity(ShowRecordActivity.class).setup().get();
		CallingActivity_v3 calling = call(menu, "13922220002");
		assertEquals("正在为您呼叫 13922220002", ((TextView) calling.findViewById(R.id.tv_name)).getText().toString());
		call(menu, "13922220003");

		assertTrue(menu.findViewById(R.id.btn_callRecord).performClick());
		RecordActivity records = nextActivity(RecordActivity.class);
		final ListView list = (ListView) records.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == 4;
			}
		});
		View newest = row(list, 0);
		assertEquals("接听人: 13922220003", text(newest, R.id.tv_name));
		assertEquals("已发起", text(newest, R.id.tv_status_cost));
		assertEquals("接听人: 13922220002", text(row(list, 1), R.id.tv_name));
	}

	@Test
	public void withoutAnAnswerNumberTheCallAsksForOneAndTheServerKeepsIt() throws Exception {
		AppTestSupport.logIn("13822220002");
		JYApplication.getInstance().userInfo.setTerminal("");
		ShowRecordActivity from = Robolectric.buildActivity(ShowRecordActivity.class).setup().get();
		UserPrefs.isFirstCall();
		PhoneCallHelper.call(from, null, "13922220004");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ask.findViewById(R.id.et_number)).setText("13822220009");
		assertTrue(ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());

		CallingActivity_v3 calling = nextActivity(CallingActivity_v3.class);
		assertTrue(((TextView) calling.findViewById(R.id.tv_phone)).getText().toString().contains("13822220009"));
		assertEquals("13822220009", JYApplication.getInstance().userInfo.getTerminal());
		assertEquals("13822220009", UserPrefs.getLoginInfo().getTerminal());
	}

	@Test
	public void aDirectCallIsRecordedThenDialledByThePhone() throws Exception {
		AppTestSupport.logIn("13822220003");
		UserPrefs.getUserPreferences().edit().putInt("call_way", 3).putBoolean("call_record_enable", true).commit();
		UserPrefs.isFirstCall();
		ShowRecordActivity from = Robolectric.buildActivity(ShowRecordActivity.class).setup().get();
		PhoneCallHelper.call(from, null, "010#88886666");
		final Intent[] dial = new Intent[1];
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return (dial[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
			}
		});
		assertEquals(Intent.ACTION_CALL, dial[0].getAction());
		assertEquals("tel:01088886666", dial[0].getData().toString());

		assertTrue(from.findViewById(R.id.btn_callRecord).performClick());
		RecordActivity records = nextActivity(RecordActivity.class);
		final ListView list = (ListView) records.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == 3;
			}
		});
	}

	@Test
	public void aMalformedNumberIsRefusedBeforeAnythingIsSent() throws Exception {
		AppTestSupport.logIn("13822220004");
		ShowRecordActivity from = Robolectric.buildActivity(ShowRecordActivity.class).setup().get();
		PhoneCallHelper.call(from, null, "12345");
		assertEquals("不是标准的电话号码", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aUserWithoutCallsSeesNoRecords() throws Exception {
		AppTestSupport.logIn("13822220005");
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
		AppTestSupport.logIn("13822220006");
		NetRequest start = new NetRequest(ApiUrls.START_MEETING, "POST");
		start.params.put("sessionId", JYApplication.getInstance().userInfo.getSessionId());
		start.params.put("presenterNbr", "主持人/13822220006");
		start.params.put("calledNbrs", "张三/13900000001,/13900000002");
		start.params.put("title", "周会");
		NetUtils.send(start);

		ShowRecordActivity menu = Robolectric.buildActivity(ShowRecordActivity.class).setup().get();
		assertTrue(menu.findViewById(R.id.btn_meetRecord).performClick());
		RecordActivity records = nextActivity(RecordActivity.class);
		final ListView list = (ListView) records.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("主持人,张三,13900000002等3人", text(row(list, 0), R.id.tv_name));
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);

		RecordDetailsActivity details = nextActivity(RecordDetailsActivity.class);
		assertEquals("周会", ((TextView) details.findViewById(R.id.tv_content)).getText().toString());
		final ListView members = (ListView) details.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return members.getAdapter().getCount() == 5;
			}
		});
		assertEquals("张三", text(row(members, 1), R.id.tv_name));
		assertEquals("通话成功", text(row(members, 1), R.id.tv_status));
	}
}
