package com.garsalia;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.listener.AddReportActivity;
import com.garsalia.ytx.listener.AddShareActivity;
import com.garsalia.ytx.listener.AnswerActivity;
import com.garsalia.ytx.listener.ApproveDetailActivity;
import com.garsalia.ytx.listener.AttachmentActivity;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.listener.SearchActivity;
import com.garsalia.ytx.listener.WorkActionActivity;
import com.garsalia.ytx.listener.WorkRecordListActivity;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v4.ContactsDetailsActivity;
import com.garsalia.ytx.v5.adapter.WorkItemAdapter;
import com.garsalia.ytx.v5.download.DownloadService;
import com.garsalia.ytx.v5.fragment.WorkManagerFragment;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work jobs: the work tab, approvals, instructions, reports, shares, leave and the rest, attachments. */
@RunWith(RobolectricTestRunner.class)
public class WorkTest {
	StubServer server;
	ServiceController<DownloadService> downloads;

	@Before
	public void setUp() {
		server = AppTestSupport.server();
		// The app is the task on top, as while a person uses it.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), AttachmentActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(top));
		// Android binds the app's download service when it is asked to; Robolectric needs it named.
		downloads = Robolectric.buildService(DownloadService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class),
				downloads.get().onBind(null));
	}

	@After
	public void stopDownloads() {
		downloads.destroy();
	}

	/** Sends a work as the screens do, through xutils, and returns the server's answer. */
	static JSONObject send(RequestParams params) throws Exception {
		final String[] answer = new String[1];
		new HttpUtils(20000).send(HttpRequest.HttpMethod.POST, ApiUrls.buildUrl(ApiUrls.ADD_WORK), params,
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> info) {
						answer[0] = info.result;
					}

					public void onFailure(HttpException error, String msg) {
						answer[0] = "{\"result\":0,\"msg\":\"" + msg + "\"}";
					}
				});
		waitUntil(() -> answer[0] != null);
		return new JSONObject(answer[0]);
	}

	/** The newest work the user takes part in, as the work list gives it. */
	static JSONObject newestWork() throws Exception {
		com.garsalia.frame.net.NetRequest list = new com.garsalia.frame.net.NetRequest(
				ApiUrls.buildUrl(ApiUrls.GET_WORK_LIST), "POST");
		return new JSONObject(com.garsalia.frame.net.NetUtils.send(list).body).getJSONArray("dataList").getJSONObject(0);
	}

	/** A colleague of the logged-in user, logged in at the server: their session sends work through {@link #send}. */
	static String colleagueSession(UserInfo me, String name, String mobile) throws Exception {
		String id = CheckinTest.colleague(me, name, mobile);
		return WorkFormsTest.post(ApiUrls.LOGIN, "userId", id, "password", FileNameUtils.encode(mobile))
				.getString("sessionId");
	}

	/** A work of the given kind, sent in the given session. */
	static RequestParams work(String session, int type, String content, String receivers) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("sessionId", session);
		params.addBodyParameter("type", String.valueOf(type));
		params.addBodyParameter("content", "{\"content\":\"" + content + "\"}");
		params.addBodyParameter("recvUserId", receivers);
		return params;
	}

	/** The 工作 tab of the home screen, once it shows. */
	static HomeActivity_v5 workTab() throws Exception {
		final HomeActivity_v5 home = AppTestSupport.home(false);
		assertTrue(home.findViewById(R.id.tab_work).performClick());
		waitUntil(() -> home.findViewById(R.id.pager) != null);
		return home;
	}

	/** The work tab's page on show, once it lists n works. */
	static ListView shownPage(final HomeActivity_v5 home, final int n) throws Exception {
		final ListView[] shown = new ListView[1];
		waitUntil(() -> {
			ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
			for (int i = 0; pager != null && i < pager.getChildCount(); i++) {
				if (pager.getChildAt(i).getLeft() == pager.getCurrentItem() * pager.getWidth()) {
					shown[0] = (ListView) ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
				}
			}
			return pager != null && shown[0] != null && shown[0].getCount() - shown[0].getHeaderViewsCount()
					- shown[0].getFooterViewsCount() == n;
		});
		return shown[0];
	}

	/** Waits until the work tab's page on show lists works of these kinds, as the server numbers them (0: none). */
	static void shows(final HomeActivity_v5 home, final Integer... kinds) throws Exception {
		waitUntil(() -> {
			ListView list = shownPage(home, kinds.length);
			for (int i = 0; i < kinds.length; i++) {
				if (((OrderInfo) list.getItemAtPosition(list.getHeaderViewsCount() + i)).getBuyerId() != kinds[i]) {
					return false;
				}
			}
			return true;
		});
	}

	@Test
	public void workTabListsTheServersWorkByPageAndType() throws Exception {
		UserInfo me = AppTestSupport.logIn("13700000021");
		String peer = colleagueSession(me, "赵六", "13700000121");
		assertEquals(1, send(work(peer, 8, "周会纪要", me.getUserId())).getInt("result"));
		assertEquals(1, send(work(peer, 1, "请假一天", me.getUserId())).getInt("result"));

		HomeActivity_v5 home = workTab();
		shows(home, 1, 8);
		// the second page: what waits for me
		ViewGroup pages = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
		assertTrue(pages.getChildAt(1).performClick());
		shows(home, 1);
		// back on all, the type popup's approvals
		assertTrue(pages.getChildAt(0).performClick());
		shownPage(home, 2);
		assertTrue(home.findViewById(R.id.tv_choosetype).performClick());
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.lv_group);
		types.performItemClick(null, 2, 2);
		assertEquals("审批", CrmTest.text(home, R.id.tv_choosetype));
		shows(home, 1);
	}

	@Test
	public void aPageLoadsMoreAtItsEndAndRefreshesWhenWorkIsSent() throws Exception {
		UserInfo me = AppTestSupport.logIn("13700000025");
		for (int i = 1; i <= 31; i++) {
			assertEquals(1, send(work(me.getSessionId(), 6, "日报" + i, "")).getInt("result"));
		}
		HomeActivity_v5 home = workTab();
		// thirty a page: the end of the first asks for the second
		ListView page = shownPage(home, 30);
		page.setSelection(page.getCount() - 1);
		assertEquals("日报1", ((OrderInfo) shownPage(home, 31).getItemAtPosition(31)).getOrderNo());

		// back at the top, a form that sent work says so; the page starts again from the newest
		page.setSelection(0);
		assertEquals(1, send(work(me.getSessionId(), 6, "日报32", "")).getInt("result"));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WorkManagerFragment.ACTION_WORK_CHANGED));
		page = shownPage(home, 30);
		assertEquals("日报32", ((OrderInfo) page.getItemAtPosition(page.getHeaderViewsCount())).getOrderNo());
		assertEquals("1条新工作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anApprovalDecidedFromTheWaitingPageLeavesIt() throws Exception {
		UserInfo me = AppTestSupport.logIn("13700000026");
		String peer = colleagueSession(me, "吴十", "13700000126");
		assertEquals(1, send(work(peer, 3, "采购打印机", me.getUserId())).getInt("result"));
		HomeActivity_v5 home = workTab();
		assertTrue(((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick());
		// an empty page shows one blank row till the server's page comes
		shows(home, 3);
		ListView waiting = shownPage(home, 1);
		waiting.performItemClick(null, waiting.getHeaderViewsCount(), 0);
		ApproveDetailActivity detail = AppTestSupport.nextActivity(ApproveDetailActivity.class);
		waitUntil(() -> detail.findViewById(R.id.btn_submit_1) != null && detail.findViewById(R.id.btn_submit_1).isShown());
		Intent[] toAnswer = new Intent[1];
		AnswerActivity answer = WorkFormsTest.answer(detail, toAnswer, "可以");
		assertTrue(answer.findViewById(R.id.btn_agree).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitUntil(() -> answer.isFinishing());
		// the decision says work changed: every page loads again, and nothing waits now
		shows(home, 0);
		// the decided matter is on the last page, what the user has handled
		assertTrue(((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(3).performClick());
		shows(home, 3);
	}

	/** The texts a row shows, in order. */
	static void shownTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			shownTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	@Test
	public void aSavedPageShowsWhatTheServersPageShowed() throws Exception {
		UserInfo me = AppTestSupport.logIn("13700000027");
		assertEquals(1, send(work(me.getSessionId(), 5, "长宁路100号", "")).getInt("result"));
		assertEquals(1, send(work(me.getSessionId(), 4, "整理合同", me.getUserId())).getInt("result"));
		HomeActivity_v5 home = workTab();
		ListView page = shownPage(home, 2);
		// the page is saved as it came, and read back as the tab shows it within ten minutes
		waitUntil(() -> DBManager.getInstance().getWorkList("全部", 0).size() == 2);
		WorkItemAdapter saved = new WorkItemAdapter(home, DBManager.getInstance().getWorkList("全部", 0));
		for (int i = 0; i < 2; i++) {
			List<String> fromServer = new ArrayList<String>(), fromSaved = new ArrayList<String>();
			shownTexts(page.getAdapter().getView(page.getHeaderViewsCount() + i, null, page), fromServer);
			shownTexts(saved.getView(i, null, page), fromSaved);
			assertEquals(fromServer, fromSaved);
		}
	}

	@Test
	public void aPageSavedEmptyShowsNoBlankRowOnceWorkComes() throws Exception {
		UserInfo me = AppTestSupport.logIn("13700000028");
		String peer = colleagueSession(me, "郑十一", "13700000128");
		HomeActivity_v5 home = workTab();
		assertTrue(((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick());
		shows(home, 0);
		waitUntil(() -> !TextUtils.isEmpty(UserPrefs.getUserString("全部1")));
		assertEquals(1, send(work(peer, 2, "差旅报销", me.getUserId())).getInt("result"));
		// back within ten minutes: the saved empty page, then the server's rows in its place
		home = workTab();
		assertTrue(((ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(1).performClick());
		shows(home, 2);
	}

	@Test
	public void searchFindsWorkByItsWordsAndKind() throws Exception {
		UserInfo me = AppTestSupport.logIn("13700000022");
		assertEquals(1, send(work(me.getSessionId(), 8, "预算评审纪要", "")).getInt("result"));
		assertEquals(1, send(work(me.getSessionId(), 6, "预算评审周报", "")).getInt("result"));
		assertEquals(1, send(work(me.getSessionId(), 6, "午餐安排", "")).getInt("result"));
		HomeActivity_v5 home = workTab();
		shownPage(home, 3);

		assertTrue(home.findViewById(R.id.fl_content).findViewById(R.id.iv_search).performClick());
		SearchActivity search = AppTestSupport.nextActivity(SearchActivity.class);
		((EditText) search.findViewById(R.id.edt_keywords)).setText("预算");
		assertTrue(search.findViewById(R.id.tv_work_type).performClick());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		assertEquals("报告", CrmTest.text(search, R.id.tv_work_type));
		assertTrue(search.findViewById(R.id.btn_sure).performClick());
		WorkRecordListActivity found = AppTestSupport.nextActivity(WorkRecordListActivity.class);
		ListView rows = CrmTest.rows((ListView) found.findViewById(R.id.lv_record), 1);
		OrderInfo report = (OrderInfo) rows.getItemAtPosition(rows.getHeaderViewsCount());
		assertEquals("预算评审周报", report.getOrderNo());

		rows.performItemClick(CrmTest.row(rows, 0), rows.getHeaderViewsCount(), 0);
		final ApproveDetailActivity detail = AppTestSupport.nextActivity(ApproveDetailActivity.class);
		waitUntil(() -> detail.findViewById(R.id.tv_content) != null
				&& CrmTest.text(detail, R.id.tv_content).contains("预算评审周报"));
	}

	@Test
	public void searchBySenderFindsThatSendersWorkOnly() throws Exception {
		UserInfo me = AppTestSupport.logIn("13500240002");
		String peer = colleagueSession(me, "陈十三", "13500240102");
		assertEquals(1, send(work(peer, 8, "客户拜访记录", me.getUserId())).getInt("result"));
		String sender = newestWork().getString("userId");
		assertEquals(1, send(work(me.getSessionId(), 8, "客户拜访安排", "")).getInt("result"));
		HomeActivity_v5 home = workTab();
		shownPage(home, 2);

		assertTrue(home.findViewById(R.id.fl_content).findViewById(R.id.iv_search).performClick());
		SearchActivity search = AppTestSupport.nextActivity(SearchActivity.class);
		assertTrue(search.findViewById(R.id.tv_sponsor).performClick());
		shadowOf(search).receiveResult(shadowOf(search).getNextStartedActivityForResult().intent, 1, new Intent()
				.putExtra("selectContacts", new ArrayList<Contact>(DBManager.getInstance().getContactsExcludingSelf(sender))));
		assertEquals("陈十三", CrmTest.text(search, R.id.tv_sponsor));
		assertTrue(search.findViewById(R.id.btn_sure).performClick());
		WorkRecordListActivity found = AppTestSupport.nextActivity(WorkRecordListActivity.class);
		ListView rows = CrmTest.rows((ListView) found.findViewById(R.id.lv_record), 1);
		assertEquals("客户拜访记录", ((OrderInfo) rows.getItemAtPosition(rows.getHeaderViewsCount())).getOrderNo());
	}

	/** The number a work's detail shows above its replies. */
	static String replyCount(ApproveDetailActivity detail) {
		ListView replies = (ListView) detail.findViewById(R.id.lv_answer);
		replies.measure(0, 0);
		replies.layout(0, 0, 480, 4000);
		return CrmTest.text(replies, R.id.tv_replyCount);
	}

	@Test
	public void aDetailCountsTheRepliesItShows() throws Exception {
		UserInfo me = AppTestSupport.logIn("13500240001");
		String peer = colleagueSession(me, "冯十二", "13500240101");
		assertEquals(1, send(work(peer, 8, "季度总结", me.getUserId())).getInt("result"));
		String wid = newestWork().getString("id");
		assertEquals(1, WorkFormsTest.post(ApiUrls.WORKFLOW_ANSWER, "sessionId", peer, "wid", wid, "status", "4",
				"content", "请查收").getInt("result"));
		HomeActivity_v5 home = workTab();
		shows(home, 8);
		ListView page = shownPage(home, 1);
		page.performItemClick(null, page.getHeaderViewsCount(), 0);
		ApproveDetailActivity detail = AppTestSupport.nextActivity(ApproveDetailActivity.class);
		assertEquals("请查收", WorkFormsTest.newestReply(detail));
		assertEquals("1", replyCount(detail));
		WorkFormsTest.reply(detail, null, "", "已阅");
		assertEquals("2", replyCount(detail));
	}

	@Test
	public void aDailyReportChosenAfterAWeeklyOneIsForToday() throws Exception {
		UserInfo me = AppTestSupport.logIn("13500240003");
		String peer = CheckinTest.colleague(me, "褚十四", "13500240103");
		final AddReportActivity report = Robolectric.buildActivity(AddReportActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddReportActivity.class).putExtra("userId", peer)).setup().get();
		((EditText) report.findViewById(R.id.ed_context)).setText("走访两家客户");
		for (int type : new int[] { 1, 0 }) {
			assertTrue(report.findViewById(R.id.tv_choosetype).performClick());
			((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.lv_group)).performItemClick(null, type, type);
		}
		assertEquals("日报", CrmTest.text(report, R.id.tv_choosetype));
		assertTrue(report.findViewById(R.id.btn_commit).performClick());
		waitUntil(() -> report.isFinishing());
		JSONObject sent = newestWork();
		assertEquals("日报", sent.getString("reason"));
		assertEquals(ToastUtil.getCurrentDate(), sent.getString("startTime"));
		assertEquals(ToastUtil.getCurrentDate(), sent.getString("endTime"));
	}

	@Test
	public void newWorkChooserOpensTheChosenAddScreen() throws Exception {
		AppTestSupport.logIn("13700000023");
		HomeActivity_v5 home = workTab();
		assertTrue(home.findViewById(R.id.ibtn_commit).performClick());
		PopupWindow chooser = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView kinds = (ListView) chooser.getContentView().findViewById(R.id.lv_group);
		assertEquals(7, kinds.getCount());
		kinds.performItemClick(null, 1, 1);
		assertFalse(chooser.isShowing());
		AppTestSupport.nextActivity(AddShareActivity.class);
	}

	@Test
	public void aSharesPeopleAreShownAndEachOpensWhatItStandsFor() throws Exception {
		UserInfo me = AppTestSupport.logIn("13700000024");
		CheckinTest.colleague(me, "孙八", "13700000124");
		String second = CheckinTest.colleague(me, "周九", "13700000224");
		RequestParams toEveryone = work(me.getSessionId(), 8, "新品资料", "");
		toEveryone.addBodyParameter("isEpr", "1");
		assertEquals(1, send(toEveryone).getInt("result"));
		HomeActivity_v5 home = workTab();
		shows(home, 8);
		ListView page = shownPage(home, 1);
		page.performItemClick(null, page.getHeaderViewsCount(), 0);
		final ApproveDetailActivity detail = AppTestSupport.nextActivity(ApproveDetailActivity.class);
		// the list's row names the receivers; the detail's own answer tells that it went to everyone
		waitUntil(() -> detail.findViewById(R.id.tv_people) != null
				&& CrmTest.text(detail, R.id.tv_people).equals("分享至: 所有人")
				&& ReflectionHelpers.<OrderInfo>getField(detail, "workBean").getUnit() == 1);
		assertTrue(detail.findViewById(R.id.tv_people).performClick());

		// everyone, then each receiver
		List<String> names = new ArrayList<String>();
		GridView grid = people(AppTestSupport.nextActivity(WorkActionActivity.class), names);
		assertEquals(Arrays.asList("所有人", "孙八", "周九"), names);
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		ContactsDetailsActivity card = AppTestSupport.nextActivity(ContactsDetailsActivity.class);
		assertEquals(second, card.getIntent().getStringExtra("userid"));
		// everyone stands for the whole enterprise, me too
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		names.clear();
		people(AppTestSupport.nextActivity(WorkActionActivity.class), names);
		assertTrue(names.containsAll(Arrays.asList("体验用户", "孙八", "周九")));
	}

	/** The grid of people on a WorkActionActivity, and the names it shows. */
	static GridView people(WorkActionActivity screen, List<String> names) {
		GridView grid = (GridView) screen.findViewById(R.id.gv_member);
		grid.measure(0, 0);
		grid.layout(0, 0, 480, 800);
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(CrmTest.text(grid.getChildAt(i), R.id.txt_userName));
		}
		return grid;
	}

	@Test
	public void attachmentIsListedAndDownloaded() throws Exception {
		AppTestSupport.logIn("13700000001");
		File report = File.createTempFile("report", ".pdf");
		byte[] bytes = "quarterly figures".getBytes("UTF-8");
		Files.write(report.toPath(), bytes);
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", "8");
		params.addBodyParameter("content", "{\"content\":\"附件分享\"}");
		params.addBodyParameter("Attachment_0", report);
		assertEquals(1, send(params).getInt("result"));
		int id = newestWork().getInt("id");

		// Opened as the detail screens' attachment buttons open it.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttachmentActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("receiveDLBeans", id);
		final AttachmentActivity screen = Robolectric.buildActivity(AttachmentActivity.class, intent).setup().get();
		final ListView list = (ListView) screen.findViewById(R.id.lv_record);
		waitUntil(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		int row = list.getHeaderViewsCount();
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		TextView name = (TextView) list.getChildAt(row).findViewById(R.id.tv_file_name);
		assertEquals(report.getName(), name.getText().toString());

		((Button) list.getChildAt(row).findViewById(R.id.bt_dl)).performClick();
		// On a mobile network the screen asks first.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		final File saved = new File(com.garsalia.frame.common.FileUtils.getDir(
				new String[] { com.garsalia.frame.PhoneCallHelper.downloadDir }), report.getName());
		// Once the service has it all, the row offers to open the file.
		waitUntil(() -> {
			list.measure(0, 0);
			list.layout(0, 0, 480, 800);
			return "打开".equals(((Button) list.getChildAt(row).findViewById(R.id.bt_dl)).getText().toString());
		});
		assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
	}
}
