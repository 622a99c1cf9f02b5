package com.garsalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.ExpenseActivity;
import com.garsalia.messaging.InitMeetingActivity;
import com.garsalia.messaging.MeetingActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.RecordActivity;
import com.garsalia.messaging.RecordDetailsActivity;
import com.garsalia.messaging.SendMessageActivity;
import com.garsalia.messaging.YunTongXunActivity;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.v2.ExpenseDetailsActivity;
import com.garsalia.ytx.v2.SendVoiceActivity;
import com.garsalia.ytx.v2.SendVoteActivity;
import com.garsalia.ytx.v2.VoteRecordDetailsActivity;
import com.garsalia.ytx.v3.FaxRecordDetailsActivity;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v3.image.BitmapUtil2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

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
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

	/** Opens this item of the 通讯 tab of the home screen. */
	static <T extends Activity> T fromTab(int item, Class<T> screen) throws Exception {
		ListView tab = (ListView) Robolectric.buildActivity(HomeActivity_v5.class).setup().get().findViewById(R.id.lv_mListView);
		tab.performItemClick(row(tab, item), item, item);
		return nextActivity(screen);
	}

	/** The voice message screen, as the old hub's button opens it. */
	static SendMessageActivity voiceMessageScreen() throws Exception {
		click(page(Robolectric.buildActivity(YunTongXunActivity.class).setup().get()), R.id.btn_yun_voice);
		return nextActivity(SendMessageActivity.class);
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

	@Test
	public void meetingWithTwoMembersIsStartedAndEnded() throws Exception {
		InitMeetingActivity init = fromTab(1, InitMeetingActivity.class);
		assertEquals("13833330001", text(page(init), R.id.meetingHost));
		type(init, R.id.meetingTitle, "周会");
		for (String member : new String[] { "13833330002", "13833330003" }) {
			type(init, R.id.meetingOther, member);
			click(page(init), R.id.btn_addMember);
		}
		assertEquals(2, ((ListView) init.findViewById(R.id.lv_meetMember)).getAdapter().getCount());
		click(page(init), R.id.btn_startMeet);
		goOnPastTip();
		final MeetingActivity meeting = nextActivity(MeetingActivity.class);
		assertEquals("周会", text(page(meeting), R.id.tv_title));
		JSONObject kept = newest(ApiUrls.MEETING_RECORD_LIST_URL, "type", "2");
		assertEquals("周会", kept.getString("content"));
		assertEquals("13833330001", kept.getString("presenterPhone"));
		assertEquals("/13833330002,/13833330003", kept.getString("data"));

		// The members' states come in through the polling of the meeting screen.
		final ListView members = (ListView) meeting.findViewById(R.id.lv_meeting);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return "已连接".equals(text(row(members, 2), R.id.tv_meetStatus));
			}
		});
		assertEquals("3人", text(page(meeting), R.id.tv_meetCount));
		assertEquals("主持人", text(row(members, 0), R.id.tv_item_isHost));

		// Hanging up on a member offers to call them again.
		click(row(members, 2), R.id.btn_endItem);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return row(members, 2).findViewById(R.id.btn_recallItem).getVisibility() == View.VISIBLE;
			}
		});

		click(page(meeting), R.id.btn_endMeet);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return meeting.isFinishing();
			}
		});
		kept = newest(ApiUrls.MEETING_RECORD_LIST_URL, "type", "2");
		assertEquals(1, kept.getInt("duration"));
		assertEquals(0.3, kept.getDouble("countCost"), 0.001);

		// The screen's records: the meeting's members, each with the minute they were charged.
		click(page(init), R.id.btn_commit);
		ListView records = (ListView) nextActivity(RecordActivity.class).findViewById(R.id.lv_record);
		waitUntil(() -> records.getAdapter().getCount() > 2);
		records.performItemClick(row(records, 0), records.getHeaderViewsCount(), 0);
		ListView called = (ListView) nextActivity(RecordDetailsActivity.class).findViewById(R.id.lv_record);
		waitUntil(() -> called.getAdapter().getCount() == 5);
		assertEquals("13833330003", text(row(called, 2), R.id.tv_name));
		assertEquals("1分0秒", text(row(called, 2), R.id.tv_duration));
	}

	@Test
	public void meetingMembersMustHaveValidNumbers() throws Exception {
		InitMeetingActivity init = Robolectric.buildActivity(InitMeetingActivity.class).setup().get();
		type(init, R.id.meetingOther, "12345");
		click(page(init), R.id.btn_addMember);
		assertEquals(init.getString(R.string.numberformat_error), ShadowToast.getTextOfLatestToast());
		click(page(init), R.id.btn_startMeet);
		assertEquals("请先添加多方通话参与人!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsGoesToTheMessagingAppForTwoNumbers() throws Exception {
		SendMessageActivity sms = fromTab(2, SendMessageActivity.class);
		// A separator after a number makes it a recipient; so does the confirm button.
		type(sms, R.id.edt_number, "13833330002");
		type(sms, R.id.edt_number, "13833330002,");
		type(sms, R.id.edt_number, "13833330003");
		click(page(sms), R.id.btn_affirm_contact);
		assertEquals("", text(page(sms), R.id.edt_number));
		type(sms, R.id.edt_message_sms, "明天九点开会");
		click(page(sms), R.id.btn_send_sms);
		Intent sent = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("smsto:13833330002;13833330003", sent.getDataString());
		assertEquals("明天九点开会", sent.getStringExtra("sms_body"));
	}

	@Test
	public void voiceMessageIsSentAtItsTimeOrRefusedForAPastOne() throws Exception {
		SendMessageActivity voice = voiceMessageScreen();
		click(page(voice), R.id.btn_send_voice);
		assertEquals("请输入或添加联系人号码", ShadowToast.getTextOfLatestToast());
		type(voice, R.id.edt_number, "0101234");
		click(page(voice), R.id.btn_send_voice);
		assertEquals(voice.getString(R.string.numberformat_error), ShadowToast.getTextOfLatestToast());

		type(voice, R.id.edt_number, "13833330002");
		click(page(voice), R.id.btn_affirm_contact);
		type(voice, R.id.edt_message_voice, "请于明天九点到会");
		// A sending time: the picker's day, then its time; it starts at now, which is past when sent.
		voice.showDateDialog(null);
		confirmTimePicker();
		confirmTimePicker();
		assertTrue(text(page(voice), R.id.tv_timing).startsWith("定时发送: "));
		click(page(voice), R.id.btn_send_voice);
		assertEquals(voice.getString(R.string.timingTime_error), ShadowToast.getTextOfLatestToast());

		click(page(voice), R.id.btn_cancelTiming);
		click(page(voice), R.id.btn_send_voice);
		waitForToast("发送成功!");
		assertTrue(voice.isFinishing());
		JSONObject kept = newest(ApiUrls.VOICE_RECORD_LIST_URL, "type", "5", "smsType", "0");
		assertEquals("请于明天九点到会", kept.getString("content"));
		assertEquals("/13833330002", kept.getString("data"));
	}

	@Test
	public void voiceMessageIsRecordedAndUploadedFromTheMessageScreen() throws Exception {
		SendMessageActivity voice = voiceMessageScreen();
		type(voice, R.id.edt_number, "13833330002");
		click(page(voice), R.id.btn_affirm_contact);
		click(page(voice), R.id.imv_change_type);
		// Hold the record button (inside it) until the take is long enough; the microphone writes the file.
		View record = voice.findViewById(R.id.btn_record_voice);
		record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 2000, 2000, 0));
		byte[] sound = "#!AMR\n message".getBytes("UTF-8");
		Files.write(new File(voice.getFilesDir(), "voicefile.amr").toPath(), sound);
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(voice.getWindowManager())).getViews();
		final View overlay = windows.get(windows.size() - 1);
		waitUntil(() -> Integer.parseInt(text(overlay, R.id.tv_recordTime).replace("''", "")) >= 3);
		record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 2000, 2000, 0));
		assertEquals(View.VISIBLE, overlay.findViewById(R.id.layout_duration).getVisibility());
		click(overlay, R.id.btn_submit);
		waitForToast("发送成功!");
		assertTrue(voice.isFinishing());
		JSONObject kept = newest(ApiUrls.VOICE_RECORD_LIST_URL, "type", "5", "smsType", "0");
		assertEquals("/13833330002", kept.getString("data"));
		assertTrue(Arrays.equals(sound, read(ApiUrls.RECORD_FILE_URL + kept.getString("content"))));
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
	public void voiceNoticeIsRecordedAndSentAsAnUpload() throws Exception {
		final SendVoiceActivity voice = Robolectric.buildActivity(SendVoiceActivity.class).setup().get();
		click(page(voice), R.id.btn_send);
		goOnPastTip();
		assertEquals("请输入或添加接收人号码", ShadowToast.getTextOfLatestToast());

		// Hold the record button for four seconds; the microphone writes the file meanwhile.
		View record = voice.findViewById(R.id.ibtn_record);
		record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		File take = new File(voice.getFilesDir(), "recordfile.amr");
		byte[] sound = "#!AMR\n voice".getBytes("UTF-8");
		FileOutputStream out = new FileOutputStream(take);
		out.write(sound);
		out.close();
		Thread.sleep(4500);
		record.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(View.VISIBLE, voice.findViewById(R.id.rl_play).getVisibility());

		type(voice, R.id.edt_number, "13833330002");
		click(page(voice), R.id.btn_affirm_contact);
		click(page(voice), R.id.btn_send);
		goOnPastTip();
		waitForToast("发送成功!");
		assertTrue(voice.isFinishing());
		JSONObject kept = newest(ApiUrls.VOICE_RECORD_LIST_URL, "type", "5", "smsType", "0");
		assertEquals("/13833330002", kept.getString("data"));
		assertTrue(Arrays.equals(sound, read(ApiUrls.RECORD_FILE_URL + kept.getString("content"))));
	}

	@Test
	public void voteIsSentAndItsCountsShown() throws Exception {
		SendVoteActivity vote = Robolectric.buildActivity(SendVoteActivity.class).setup().get();
		ViewGroup tabs = (ViewGroup) vote.findViewById(R.id.titletabview);
		assertTrue(tabs.getChildAt(1).performClick());
		type(vote, R.id.edt_number, "13833330002");
		click(page(vote), R.id.btn_affirm_contact);
		type(vote, R.id.edt_number, "13833330003");
		click(page(vote), R.id.btn_send);
		goOnPastTip();
		assertEquals("对不起,您还未填写语音投票内容.", ShadowToast.getTextOfLatestToast());
		View text = vote.getSupportFragmentManager().findFragmentById(R.id.sendVoteText).getView();
		((EditText) text.findViewById(R.id.edt_content)).setText("周六团建去哪里");
		((EditText) text.findViewById(R.id.edt_option1)).setText("爬山");
		((EditText) text.findViewById(R.id.edt_option2)).setText("看电影");
		click(page(vote), R.id.btn_send);
		goOnPastTip();
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
				return done != null && done.isShowing() && done.getButton(DialogInterface.BUTTON_NEGATIVE) != null
						&& "立即查看投票结果".equals(done.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
			}
		});
		JSONObject kept = newest(ApiUrls.VOICE_RECORD_LIST_URL, "type", "5", "smsType", "1");
		assertEquals("周六团建去哪里.按1键,爬山.按2键,看电影.", kept.getString("content"));
		// The voice gateway reports the keys the recipients pressed.
		post(ApiUrls.baseUrl() + "api/vote_answer", "crId", kept.getString("id"), "mobile", "13833330002", "key", "1");

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick());
		VoteRecordDetailsActivity details = nextActivity(VoteRecordDetailsActivity.class);
		final ListView bars = (ListView) details.findViewById(R.id.lv_voteRecords);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return bars.getAdapter() != null && bars.getAdapter().getCount() >= 2;
			}
		});
		assertEquals("共2人", text(page(details), R.id.tv_count));
		assertEquals("无按键操作", text(row(bars, 0), R.id.keyName));
		assertEquals("按键操作: 1", text(row(bars, 1), R.id.keyName));
		assertEquals("1次", text(row(bars, 1), R.id.keyCount));
		assertEquals("50.0%", text(row(bars, 1), R.id.keyPercent));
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

		// The screen's fax records show it; a tap opens its details.
		click(page(fax), R.id.btn_commit);
		final ListView faxes = (ListView) nextActivity(RecordActivity.class).findViewById(R.id.lv_record);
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
		assertTrue(Arrays.equals(bytes, Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void expensesShowTheServersCosts() throws Exception {
		user = AppTestSupport.logIn("13833330009");
		post(ApiUrls.SEND_VOICE_SMS, "mobile", "张三/13833330002,/13833330003", "content", "明天开会", "sendTime", "");
		final ExpenseDetailsActivity details = fromTab(4, ExpenseDetailsActivity.class);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return text(page(details), R.id.tv_expense_meet).length() > 0;
			}
		});
		assertTrue(text(page(details), R.id.tv_limit), text(page(details), R.id.tv_limit).endsWith("总消费:0.2元"));
		assertEquals("0.0元", text(page(details), R.id.tv_expense_meet));

		ExpenseActivity expenses = Robolectric.buildActivity(ExpenseActivity.class).setup().get();
		// The shown page is the last 7 days'; it is an activity of its own, in the pager. Its costs
		// and its records come in two answers, in either order.
		final View week = ((ViewGroup) expenses.findViewById(R.id.vp_expense)).getChildAt(0);
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return week.findViewById(R.id.lv_costRecord).getVisibility() == View.VISIBLE
						&& text(week, R.id.tv_cost_voice).length() > 0;
			}
		});
		assertEquals("0.2元", text(week, R.id.tv_cost_voice));
		View row = row((ListView) week.findViewById(R.id.lv_costRecord), 0);
		assertEquals("张三,13833330003", text(row, R.id.tv_name));
		assertEquals("0.20元", text(row, R.id.tv_cost));
	}
}
