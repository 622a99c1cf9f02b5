package com.garsalia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.messaging.R;
import com.garsalia.messaging.RecordActivity;
import com.garsalia.messaging.ShowRecordActivity;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.v3.CallingActivity_v3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Calls through the company's call-back service and the call records. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

	@Before
	public void logIn() throws Exception {
		AppTestSupport.logIn("13822220001");
	}

	/** Places a call as every calling screen does; the first one asks to go on past the tip. */
	static CallingActivity_v3 call(android.app.Activity from, String number) throws Exception {
		PhoneCallHelper.call(from, null, number);
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		if (tip != null && tip.isShowing()) {
			assertTrue(tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		}
		return nextActivity(CallingActivity_v3.class);
	}

	static String text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void recordsListTheCallsPlacedNewestFirst() throws Exception {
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
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		android.view.View newest = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("接听人: 13922220003", text(newest, R.id.tv_name));
		assertEquals("已发起", text(newest, R.id.tv_status_cost));
		assertEquals("接听人: 13922220002", text(list.getChildAt(list.getHeaderViewsCount() + 1), R.id.tv_name));
	}
}
