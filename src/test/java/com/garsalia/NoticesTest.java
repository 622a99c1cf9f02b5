package com.garsalia;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.ExpenseActivity;
import com.garsalia.messaging.R;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.v2.ExpenseDetailsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Multi-party calls, voice messages and votes, faxes and their costs, through the real screens. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = com.garsalia.testing.ShadowSdkSandboxActivityAuthority.class)
public class NoticesTest {
	UserInfo user;

	@Before
	public void logIn() throws Exception {
		user = AppTestSupport.logIn("13833330001");
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** What the app posts, sent the way NetUtils sends it (with the session), answered as JSON. */
	JSONObject post(String url, String... params) throws Exception {
		NetRequest request = new NetRequest(url, "POST");
		request.params.put("sessionId", user.getSessionId());
		for (int i = 0; i < params.length; i += 2) {
			request.params.put(params[i], params[i + 1]);
		}
		return new JSONObject(NetUtils.send(request).body);
	}

	@Test
	public void expensesShowTheServersCosts() throws Exception {
		post(ApiUrls.SEND_VOICE_SMS, "mobile", "张三/13833330002,/13833330003", "content", "明天开会", "sendTime", "");
		final ExpenseDetailsActivity details = Robolectric.buildActivity(ExpenseDetailsActivity.class).setup().get();
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return text(details.getWindow().getDecorView(), R.id.tv_expense_meet).length() > 0;
			}
		});
		View page = details.getWindow().getDecorView();
		assertTrue(text(page, R.id.tv_limit), text(page, R.id.tv_limit).endsWith("总消费:0.2元"));
		assertEquals("0.0元", text(page, R.id.tv_expense_meet));

		ExpenseActivity expenses = Robolectric.buildActivity(ExpenseActivity.class).setup().get();
		// The shown page is the last 7 days'; it is an activity of its own, in the pager.
		final View week = ((android.view.ViewGroup) expenses.findViewById(R.id.vp_expense)).getChildAt(0);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return week.findViewById(R.id.lv_costRecord).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("0.2元", text(week, R.id.tv_cost_voice));
		ListView list = (ListView) week.findViewById(R.id.lv_costRecord);
		list.measure(0, 0);
		list.layout(0, 0, 480, 2000);
		View row = list.getChildAt(list.getHeaderViewsCount());
		assertEquals("张三,13833330003", text(row, R.id.tv_name));
		assertEquals("0.20元", text(row, R.id.tv_cost));
	}
}
