package com.garsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.ExpenseActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.RecordActivity;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.v2.ExpenseDetailsActivity;
import com.garsalia.ytx.v3.FaxRecordDetailsActivity;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v3.image.BitmapUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Multi-party calls, messages, voice messages and votes, faxes and their costs, through the real screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = com.garsalia.testing.ShadowSdkSandboxActivityAuthority.class)
public class NoticesTest {
	UserInfo user;

	@Before
	public void logIn() throws Exception {
		user = AppTestSupport.logIn("13833330001");
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(View parent, int id) {
		assertTrue(parent.findViewById(id).performClick());
	}

	static View page(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** Lays the list out and returns its row at this position (headers not counted). */
	static View row(ListView list, int position) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(list.getHeaderViewsCount() + position);
	}

	/** The tip about the call settings that sending shows once calls were made: go on. */
	static void goOnPastTip() {
		AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
		if (tip != null && tip.isShowing()) {
			assertTrue(tip.getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		}
	}

	static void waitForToast(final String text) throws Exception {
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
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

	/** The newest of the user's records that this list route gives. */
	JSONObject newest(String url, String... params) throws Exception {
		String[] all = Arrays.copyOf(params, params.length + 4);
		all[params.length] = "pageNum";
		all[params.length + 1] = "1";
		all[params.length + 2] = "pageSize";
		all[params.length + 3] = "20";
		return post(url, all).getJSONArray("dataList").getJSONObject(0);
	}

	static byte[] read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		byte[] bytes = new byte[in.available() + 4096];
		int n = 0, r;
		while ((r = in.read(bytes, n, bytes.length - n)) > 0) {
			n += r;
		}
		in.close();
		return Arrays.copyOf(bytes, n);
	}

	/** The confirm button of the time picker, a dialog of the app's own. */
	static void confirmTimePicker() {
		View button = null;
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.positiveButton) != null) {
				button = d.findViewById(R.id.positiveButton);
			}
		}
		assertTrue(button.performClick());
	}

	@Test
	public void faxWithAFileIsSentAndItsRecordShowsTheFile() throws Exception {
		ActivityController<SendFaxActivity> controller = Robolectric.buildActivity(SendFaxActivity.class).setup();
		SendFaxActivity fax = controller.get();
		type(fax, R.id.edt_number, "01087654321");
		type(fax, R.id.edt_number, "01087654321 ");
		click(page(fax), R.id.btn_send);
		assertEquals("请添加要传真的文件", ShadowToast.getTextOfLatestToast());

		// The photo chooser hands back what it chose, as it does, by opening the fax screen again.
		File photo = new File(fax.getFilesDir(), "contract.png");
		byte[] bytes = new byte[] { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		FileOutputStream out = new FileOutputStream(photo);
		out.write(bytes);
		out.close();
		BitmapUtil2.pathList.add(photo.getPath());
		controller.newIntent(new Intent(fax, SendFaxActivity.class));
		ListView files = (ListView) fax.findViewById(R.id.lv_files);
		assertEquals("contract.png", text(row(files, 0), R.id.tv_name));

		click(page(fax), R.id.btn_send);
		waitForToast("发送成功!");
		assertTrue(fax.isFinishing());

		// The fax records list shows it; a tap opens its details.
		Intent records = new Intent(fax, RecordActivity.class).putExtra("recordType", 6);
		RecordActivity list = Robolectric.buildActivity(RecordActivity.class, records).setup().get();
		final ListView faxes = (ListView) list.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return faxes.getAdapter().getCount() > 2;
			}
		});
		assertEquals("01087654321", text(row(faxes, 0), R.id.tv_name));
		faxes.performItemClick(row(faxes, 0), faxes.getHeaderViewsCount(), 0);
		final FaxRecordDetailsActivity details = nextActivity(FaxRecordDetailsActivity.class);
		final ListView sent = (ListView) details.findViewById(R.id.lv_record);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return sent.getAdapter().getCount() > 2;
			}
		});
		assertEquals("发送成功", text(row(sent, 0), R.id.tv_status));
		assertTrue(((ViewGroup) details.findViewById(R.id.titletabview)).getChildAt(1).performClick());
		final ListView faxFiles = (ListView) details.findViewById(R.id.lv_files);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return faxFiles.getAdapter() != null && faxFiles.getAdapter().getCount() == 1;
			}
		});
		View file = row(faxFiles, 0);
		assertEquals("contract.png", text(file, R.id.tv_name));
		click(file, R.id.btn_down);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载成功.文件保存于:\n");
			}
		});
		File saved = new File(ShadowToast.getTextOfLatestToast().substring("下载成功.文件保存于:\n".length()));
		assertTrue(Arrays.equals(bytes, java.nio.file.Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void expensesShowTheServersCosts() throws Exception {
		user = AppTestSupport.logIn("13833330009");
		post(ApiUrls.SEND_VOICE_SMS, "mobile", "张三/13833330002,/13833330003", "content", "明天开会", "sendTime", "");
		final ExpenseDetailsActivity details = Robolectric.buildActivity(ExpenseDetailsActivity.class).setup().get();
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return text(page(details), R.id.tv_expense_meet).length() > 0;
			}
		});
		assertTrue(text(page(details), R.id.tv_limit), text(page(details), R.id.tv_limit).endsWith("总消费:0.2元"));
		assertEquals("0.0元", text(page(details), R.id.tv_expense_meet));

		ExpenseActivity expenses = Robolectric.buildActivity(ExpenseActivity.class).setup().get();
		// The shown page is the last 7 days'; it is an activity of its own, in the pager.
		final View week = ((ViewGroup) expenses.findViewById(R.id.vp_expense)).getChildAt(0);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return week.findViewById(R.id.lv_costRecord).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("0.2元", text(week, R.id.tv_cost_voice));
		View row = row((ListView) week.findViewById(R.id.lv_costRecord), 0);
		assertEquals("张三,13833330003", text(row, R.id.tv_name));
		assertEquals("0.20元", text(row, R.id.tv_cost));
	}
}
