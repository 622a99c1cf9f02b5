package com.garsalia;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.ArticleInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.listener.AddExamineAndApproveActivity;
import com.garsalia.ytx.listener.AddInstructionActivity;
import com.garsalia.ytx.listener.AddProjectActivity;
import com.garsalia.ytx.listener.AddReportActivity;
import com.garsalia.ytx.listener.AddShareActivity;
import com.garsalia.ytx.listener.AnswerActivity;
import com.garsalia.ytx.listener.ApproveDetailActivity;
import com.garsalia.ytx.listener.AttachmentActivity;
import com.garsalia.ytx.listener.CustomerListActivity;
import com.garsalia.ytx.listener.CustomerRecordListActivity;
import com.garsalia.ytx.listener.DownloadAttachmentActivity;
import com.garsalia.ytx.listener.EditProjectActivity;
import com.garsalia.ytx.listener.FileListActivity;
import com.garsalia.ytx.listener.FileRecordActivity;
import com.garsalia.ytx.listener.ProjectInfoActivity;
import com.garsalia.ytx.listener.TaskUserActivity;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.v3.filechoose.FileChooserActivity;
import com.garsalia.ytx.v4.MsgListActivity;
import com.garsalia.ytx.v5.download.DownloadService;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work forms: leave, going out, matters, reimbursements; the people of a task; attachments and files. */
@RunWith(RobolectricTestRunner.class)
public class WorkFormsTest {
	@Before
	public void setUp() {
		AppTestSupport.server();
	}

	/** What the server answers to one of the app's requests. */
	static JSONObject post(String url, String... pairs) throws Exception {
		NetRequest request = new NetRequest(ApiUrls.buildUrl(url), "POST");
		for (int i = 0; i < pairs.length; i += 2) {
			request.params.put(pairs[i], pairs[i + 1]);
		}
		return new JSONObject(NetUtils.send(request).body);
	}

	/** The new-approval screen, as the work tab's chooser opens it, on one of its tabs. */
	static Fragment form(int tab, int id) {
		AddExamineAndApproveActivity screen = Robolectric.buildActivity(AddExamineAndApproveActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddExamineAndApproveActivity.class)).setup().get();
		((ViewGroup) screen.findViewById(R.id.titletabview)).getChildAt(tab).performClick();
		return screen.getSupportFragmentManager().findFragmentById(id);
	}

	static void type(Fragment form, int id, String text) {
		((EditText) form.getView().findViewById(id)).setText(text);
	}

	static void submit(Fragment form) {
		assertTrue(form.getActivity().findViewById(R.id.btn_commit).performClick());
	}

	/** The screen that an activity opened for a result. */
	static <T extends Activity> T opened(Activity from, Class<T> type, Intent[] request) {
		request[0] = shadowOf(from).getNextStartedActivityForResult().intent;
		assertEquals(type.getName(), request[0].getComponent().getClassName());
		return Robolectric.buildActivity(type, request[0]).setup().get();
	}

	/** Hands what a screen gave back to the one that opened it. */
	static void back(Activity to, Intent request, Activity from) {
		shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** A file of the device's storage, chosen as a form's attach button lets the user choose one. */
	static void attach(Fragment form, String name) throws Exception {
		Files.write(new File(Environment.getExternalStorageDirectory(), name).toPath(), name.getBytes("UTF-8"));
		Intent[] toList = new Intent[1], toChooser = new Intent[1];
		assertTrue(form.getView().findViewById(R.id.ibtn_upload).performClick());
		FileListActivity list = opened(form.getActivity(), FileListActivity.class, toList);
		assertTrue(list.findViewById(R.id.btn_LoactionFile).performClick());
		FileChooserActivity chooser = opened(list, FileChooserActivity.class, toChooser);
		ListView files = (ListView) chooser.findViewById(R.id.lv_files);
		for (int i = 0; i < files.getCount(); i++) {
			if (name.equals(files.getItemAtPosition(i))) {
				files.performItemClick(null, i, i);
			}
		}
		assertTrue(chooser.findViewById(R.id.btn_confirm).performClick());
		back(list, toChooser[0], chooser);
		back(form.getActivity(), toList[0], list);
	}

	/** Sends a form and waits for the server's answer; returns the newest work the user sent. */
	static JSONObject sent(Fragment form) throws Exception {
		final Activity screen = form.getActivity();
		submit(form);
		waitUntil(() -> screen.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		return post(ApiUrls.GET_WORK_LIST, "totalType", "2").getJSONArray("dataList").getJSONObject(0);
	}

	static String attachment(JSONObject work) throws Exception {
		return post(ApiUrls.WORKFLOW_ATTACHMENT_LIST, "workFlowId", work.getString("id")).getJSONArray("dataList")
				.getJSONObject(0).getString("fileName");
	}

	@Test
	public void leaveGoingOutMatterAndReimbursementAreSentWithAFile() throws Exception {
		AppTestSupport.logIn("13766660001");
		Fragment goOut = form(0, R.id.fm_addgoout);
		type(goOut, R.id.ed_context, "拜访客户");
		attach(goOut, "route.txt");
		JSONObject work = sent(goOut);
		assertEquals(7, work.getInt("type"));
		assertEquals("拜访客户", new JSONObject(work.getString("content")).getString("content"));
		assertEquals("route.txt", attachment(work));

		Fragment leave = form(1, R.id.fm_askForLeave);
		type(leave, R.id.ed_context, "回家探亲");
		type(leave, R.id.ed_dayCount, "2");
		attach(leave, "ticket.pdf");
		work = sent(leave);
		assertEquals(1, work.getInt("type"));
		assertEquals("2", new JSONObject(work.getString("content")).getString("dayCount"));
		assertEquals("ticket.pdf", attachment(work));

		Fragment money = form(2, R.id.fm_addReimbursement);
		type(money, R.id.ed_context, "出差车费");
		type(money, R.id.ed_money, "88.5");
		attach(money, "receipt.jpg");
		work = sent(money);
		assertEquals(2, work.getInt("type"));
		assertEquals("88.5", new JSONObject(work.getString("content")).getString("money"));
		assertEquals("receipt.jpg", attachment(work));

		Fragment matter = form(3, R.id.fm_matter);
		type(matter, R.id.ed_context, "申请会议室");
		attach(matter, "agenda.doc");
		work = sent(matter);
		assertEquals(3, work.getInt("type"));
		assertEquals("agenda.doc", attachment(work));
	}

	@Test
	public void aSentFileIsListedChosenAgainAndTakenOffTheChosenList() throws Exception {
		AppTestSupport.logIn("13766660002");
		Fragment matter = form(3, R.id.fm_matter);
		type(matter, R.id.ed_context, "季度计划");
		attach(matter, "plan.txt");
		sent(matter);

		// The files sent before, from the file list's 网络文件.
		Fragment goOut = form(0, R.id.fm_addgoout);
		type(goOut, R.id.ed_context, "送计划书");
		Intent[] toList = new Intent[1], toRecords = new Intent[1], toChosen = new Intent[1];
		assertTrue(goOut.getView().findViewById(R.id.ibtn_upload).performClick());
		FileListActivity list = opened(goOut.getActivity(), FileListActivity.class, toList);
		assertTrue(list.findViewById(R.id.btn_netFile).performClick());
		FileRecordActivity records = opened(list, FileRecordActivity.class, toRecords);
		ListView rows = CrmTest.rows((ListView) records.findViewById(R.id.lv_record), 1);
		assertEquals("plan.txt", CrmTest.text(CrmTest.row(rows, 0), R.id.tv_fileName));
		rows.performItemClick(CrmTest.row(rows, 0), rows.getHeaderViewsCount(), 0);
		assertTrue(records.findViewById(R.id.btn_send).performClick());
		back(list, toRecords[0], records);
		back(goOut.getActivity(), toList[0], list);
		attach(goOut, "map.txt");
		assertEquals("附件(2)", CrmTest.text(goOut.getView(), R.id.tv_totalSize));

		// The chosen files' list, one taken off.
		assertTrue(goOut.getView().findViewById(R.id.layout_fileList).performClick());
		AttachmentActivity chosen = opened(goOut.getActivity(), AttachmentActivity.class, toChosen);
		ListView files = CrmTest.rows((ListView) chosen.findViewById(R.id.lv_record), 2);
		assertEquals("map.txt", CrmTest.text(CrmTest.row(files, 1), R.id.tv_file_name));
		assertTrue(CrmTest.row(files, 1).findViewById(R.id.iv_del).performClick());
		assertTrue(chosen.findViewById(R.id.btn_submit).performClick());
		back(goOut.getActivity(), toChosen[0], chosen);
		assertEquals("附件(1)", CrmTest.text(goOut.getView(), R.id.tv_totalSize));

		JSONObject work = sent(goOut);
		assertEquals("plan.txt", attachment(work));
		// sent again by its id: the server keeps it once
		assertEquals(1, post(ApiUrls.FILE_RECORD_LIST).getJSONArray("dataList").length());
	}

	@Test
	public void theChosenFilesListRemadeOnTurningGivesItsFilesBackOnBack() throws Exception {
		AppTestSupport.logIn("13500291003");
		Fragment matter = form(3, R.id.fm_matter);
		attach(matter, "minutes.txt");
		assertTrue(matter.getView().findViewById(R.id.layout_fileList).performClick());
		Intent toChosen = shadowOf(matter.getActivity()).getNextStartedActivityForResult().intent;
		ActivityController<AttachmentActivity> chosen = Robolectric.buildActivity(AttachmentActivity.class, toChosen)
				.setup();
		// turning the phone makes the screen again
		chosen.recreate();
		assertTrue(chosen.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		back(matter.getActivity(), toChosen, chosen.get());
		assertEquals("附件(1)", CrmTest.text(matter.getView(), R.id.tv_totalSize));
	}

	@Test
	public void formsNeedContentAKnownApproverNotCopiedAndAnEndAfterTheStart() throws Exception {
		UserInfo me = AppTestSupport.logIn("13766660003");
		Fragment goOut = form(0, R.id.fm_addgoout);
		submit(goOut);
		assertEquals("请填写外出内容", ShadowToast.getTextOfLatestToast());
		// An approver the server does not know, chosen in the approver picker: the server refuses.
		type(goOut, R.id.ed_context, "外出办事");
		GridView approvers = (GridView) goOut.getView().findViewById(R.id.gv_examiner);
		approvers.performItemClick(null, 0, 0);
		approvers.performItemClick(null, 0, 0);
		Intent approverPicker = shadowOf(goOut.getActivity()).getNextStartedActivityForResult().intent;
		Contact stranger = new Contact();
		stranger.setUserId("nobody");
		shadowOf(goOut.getActivity()).receiveResult(approverPicker, 1,
				new Intent().putExtra("selectContacts", new ArrayList<Contact>(Collections.singletonList(stranger))));
		submit(goOut);
		waitUntil(() -> "接收人不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!goOut.getActivity().isFinishing());

		Fragment leave = form(1, R.id.fm_askForLeave);
		type(leave, R.id.ed_context, "病假");
		type(leave, R.id.ed_dayCount, "1");
		assertTrue(leave.getView().findViewById(R.id.tv_endTime).performClick());
		Dialog picker = ShadowDialog.getLatestDialog();
		DatePicker date = (DatePicker) picker.findViewById(R.id.datePicker);
		date.updateDate(date.getYear() - 1, date.getMonth(), date.getDayOfMonth());
		// the date page, then the time page
		picker.findViewById(R.id.positiveButton).performClick();
		picker.findViewById(R.id.positiveButton).performClick();
		submit(leave);
		assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());

		// The approver (the user, as the screen starts) tapped off.
		Fragment matter = form(3, R.id.fm_matter);
		type(matter, R.id.ed_context, "采购打印机");
		((GridView) matter.getView().findViewById(R.id.gv_examiner)).performItemClick(null, 0, 0);
		submit(matter);
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

		// The approver copied too, chosen in the copy picker.
		Fragment money = form(2, R.id.fm_addReimbursement);
		type(money, R.id.ed_context, "办公用品");
		type(money, R.id.ed_money, "120");
		Activity screen = money.getActivity();
		GridView copied = (GridView) money.getFragmentManager().findFragmentById(R.id.cc_fragment).getView()
				.findViewById(R.id.gv_examiner);
		copied.performItemClick(null, 0, 0);
		Intent copyPicker = shadowOf(screen).getNextStartedActivityForResult().intent;
		Contact self = new Contact();
		self.setUserId(me.getUserId());
		shadowOf(screen).receiveResult(copyPicker, 1,
				new Intent().putExtra("selectContacts", new ArrayList<Contact>(Collections.singletonList(self))));
		submit(money);
		assertEquals("抄送人和审批人不能重复", ShadowToast.getTextOfLatestToast());
		assertEquals(0, post(ApiUrls.GET_WORK_LIST, "totalType", "2").getJSONArray("dataList").length());
	}

	@Test
	public void aTasksChosenPeopleAreShownAsNotYetAccepting() throws Exception {
		UserInfo me = AppTestSupport.logIn("13766660004");
		String peer = CheckinTest.colleague(me, "王五", "13766660104");
		AddInstructionActivity task = Robolectric.buildActivity(AddInstructionActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AddInstructionActivity.class)).setup().get();
		((EditText) task.findViewById(R.id.ed_context)).setText("整理合同");
		// the executors' add cell opens the contact picker, which gives back the colleague
		Fragment executors = task.getSupportFragmentManager().findFragmentById(R.id.chooseUser_fragment);
		GridView people = (GridView) executors.getView().findViewById(R.id.gv_examiner);
		people.performItemClick(null, 0, 0);
		Intent picker = shadowOf(task).getNextStartedActivityForResult().intent;
		assertEquals(picker, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals(SelectContactsActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(task).receiveResult(picker, 1, new Intent().putExtra("selectContacts",
				new ArrayList<Contact>(DBManager.getInstance().getContactsExcludingSelf(peer))));
		assertEquals(1, people.getAdapter().getCount() - 1);
		assertTrue(task.findViewById(R.id.tv_finishTime).performClick());
		Dialog picked = ShadowDialog.getLatestDialog();
		DatePicker date = (DatePicker) picked.findViewById(R.id.datePicker);
		date.updateDate(date.getYear() + 1, date.getMonth(), date.getDayOfMonth());
		picked.findViewById(R.id.positiveButton).performClick();
		picked.findViewById(R.id.positiveButton).performClick();
		assertTrue(task.findViewById(R.id.btn_commit).performClick());
		waitUntil(() -> task.isFinishing());
		JSONObject work = post(ApiUrls.GET_WORK_LIST, "totalType", "2").getJSONArray("dataList").getJSONObject(0);
		assertEquals(peer, work.getString("recvUserId"));

		// The task's detail, opened by its id as a work message opens it; its content and executors line.
		ApproveDetailActivity detail = detail(work.getInt("id"));
		assertEquals("整理合同", CrmTest.text(detail, R.id.tv_reason));
		assertEquals("执行人: 王五", CrmTest.text(detail, R.id.tv_submit));
		assertTrue(detail.findViewById(R.id.tv_submit).performClick());
		TaskUserActivity users = AppTestSupport.nextActivity(TaskUserActivity.class);
		View waiting = users.getSupportFragmentManager().findFragmentById(R.id.GridViewFragment3).getView();
		assertEquals("未接受人员(1)", CrmTest.text(waiting, R.id.tv_title));
		GridView grid = (GridView) waiting.findViewById(R.id.gv_examiner);
		assertEquals("王五", ((Contact) grid.getAdapter().getItem(0)).getName());
		assertEquals("已接受人员(0)", CrmTest.text(users.getSupportFragmentManager()
				.findFragmentById(R.id.GridViewFragment2).getView(), R.id.tv_title));
	}

	@Test
	public void aPictureStaysWithTheFormItWasTakenFor() throws Exception {
		AppTestSupport.logIn("13766660005");
		JYApplication.selectedItems.clear();
		Fragment goOut = form(0, R.id.fm_addgoout);
		type(goOut, R.id.ed_context, "现场照片");
		assertTrue(goOut.getView().findViewById(R.id.ibtn_choosePhoto).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		// the camera writes its picture where the app asked
		Intent camera = shadowOf(goOut.getActivity()).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(goOut.getActivity()).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> JYApplication.selectedItems.size() == 1);
		// to the leave form and back
		ViewGroup tabs = (ViewGroup) goOut.getActivity().findViewById(R.id.titletabview);
		tabs.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, JYApplication.selectedItems.size());
		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, sent(goOut).getString("imageUrl").split(",").length);
	}

	@Test
	public void aFileInAChatMessageIsDownloadedOnItsPreview() throws Exception {
		UserInfo me = AppTestSupport.logIn("13766660006");
		ChatTest.Peer peer = new ChatTest.Peer("13766660106");
		ChatTest.startChat();
		// the peer's app uploads a file message to the user
		File sheet = File.createTempFile("sheet", ".txt");
		Files.write(sheet.toPath(), "figures".getBytes("UTF-8"));
		RequestParams params = new RequestParams();
		params.addBodyParameter("sendUserId", peer.userId);
		params.addBodyParameter("receiveId", me.getUserId());
		params.addBodyParameter("file12", sheet);
		new HttpUtils(20000).send(HttpRequest.HttpMethod.POST, ApiUrls.buildUrl(ApiUrls.sendFile), params,
				new RequestCallBack<String>() {
					public void onSuccess(ResponseInfo<String> info) {
					}

					public void onFailure(HttpException error, String msg) {
					}
				});
		waitUntil(() -> DBManager.getInstance().getUnreadCount(peer.userId) == 1);
		MsgListActivity chat = ChatTest.openChat(peer.userId, "体验用户");
		ListView messages = (ListView) chat.findViewById(R.id.lv_msglist);
		View message = messages.getAdapter().getView(messages.getAdapter().getCount() - 1, null, messages);
		assertTrue(message.findViewById(R.id.layout_content).performClick());
		DownloadAttachmentActivity preview = AppTestSupport.nextActivity(DownloadAttachmentActivity.class);
		assertEquals(sheet.getName(), CrmTest.text(preview, R.id.tv_file_name));

		// The app is the task on top, and Android binds its download service; Robolectric needs both told.
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), DownloadAttachmentActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(top));
		ServiceController<DownloadService> downloads = Robolectric.buildService(DownloadService.class).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), downloads.get().onBind(null));
		assertTrue(preview.findViewById(R.id.bt_dl).performClick());
		// on a mobile network the screen asks first
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
		waitUntil(() -> "打开文件".equals(CrmTest.text(preview, R.id.bt_dl)));
		assertEquals("figures", new String(Files.readAllBytes(new File(com.garsalia.frame.common.FileUtils.getDir(
				new String[] { com.garsalia.frame.PhoneCallHelper.downloadDir }), sheet.getName()).toPath()), "UTF-8"));
		downloads.destroy();
		peer.close();
	}

	@Test
	public void aGoingOutToAChosenCustomerIsAmongTheCustomersRecords() throws Exception {
		AppTestSupport.logIn("13766660007");
		int customer = CrmTest.post(ApiUrls.SAVE_CUSTOMER_WITH_CONTACT, "customData",
				new JSONObject().put("company", "远航物流").toString(), "customerData", "").getInt("customId");
		Fragment goOut = form(0, R.id.fm_addgoout);
		type(goOut, R.id.ed_context, "拜访远航物流");
		Intent[] toCustomers = new Intent[1];
		assertTrue(goOut.getView().findViewById(R.id.ibtn_customerChoose).performClick());
		CustomerListActivity customers = opened(goOut.getActivity(), CustomerListActivity.class, toCustomers);
		ListView rows = CrmTest.rows((ListView) customers.findViewById(R.id.lv_record), 1);
		rows.performItemClick(CrmTest.row(rows, 0), rows.getHeaderViewsCount(), 0);
		assertTrue(customers.findViewById(R.id.btn_commit).performClick());
		back(goOut.getActivity(), toCustomers[0], customers);
		assertEquals("已选择客户(1)", CrmTest.text(goOut.getActivity(), R.id.tv_addcustomer));
		sent(goOut);

		// The customer's records, as its detail screen's 记录 opens them.
		CustomerRecordListActivity records = Robolectric.buildActivity(CustomerRecordListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomerRecordListActivity.class)
						.putExtra("customId", customer).putExtra("customerName", "远航物流")).setup().get();
		ListView works = CrmTest.rows((ListView) records.findViewById(R.id.lv_record), 1);
		assertEquals("拜访远航物流", ((OrderInfo) works.getAdapter().getItem(works.getHeaderViewsCount())).getOrderNo());
	}

	@Test
	public void aProjectsMembersAreAddedAndTakenOff() throws Exception {
		UserInfo me = AppTestSupport.logIn("13766660008");
		String peer = CheckinTest.colleague(me, "赵六", "13766660108");
		AddProjectActivity add = Robolectric.buildActivity(AddProjectActivity.class).setup().get();
		((EditText) add.findViewById(R.id.et_project_title)).setText("新仓库");
		assertTrue(add.findViewById(R.id.btn_commit).performClick());
		ProjectInfoActivity info = AppTestSupport.nextActivity(ProjectInfoActivity.class);
		String project = String.valueOf(post(ApiUrls.PROJECT_LIST).getJSONArray("dataList").getJSONObject(0).getInt("id"));
		assertTrue(info.findViewById(R.id.ll_member).performClick());
		final EditProjectActivity edit = AppTestSupport.nextActivity(EditProjectActivity.class);
		GridView members = (GridView) edit.findViewById(R.id.gv_member);
		// the add cell after the creator opens the contact picker, which gives back the colleague
		members.performItemClick(null, 1, 1);
		Intent picker = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(picker, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(edit).receiveResult(picker, 1, new Intent().putExtra("selectContacts",
				new ArrayList<Contact>(DBManager.getInstance().getContactsExcludingSelf(peer))));
		waitUntil(() -> "项目成员(2人)".equals(CrmTest.text(edit, R.id.tv_title)));
		assertEquals(2, post(ApiUrls.PROJECT_STATE_LIST, "wpid", project).getInt("userCount"));

		// the creator's remove cell, then the colleague, confirmed
		members.performItemClick(null, 3, 3);
		members.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> "项目成员(1人)".equals(CrmTest.text(edit, R.id.tv_title)));
		assertEquals(1, post(ApiUrls.PROJECT_STATE_LIST, "wpid", project).getInt("userCount"));
	}

	/** Logs a colleague in by the mobile and password the stand-in server gave them; their session is the app's. */
	static UserInfo as(String mobile) throws Exception {
		JSONObject reply = post(ApiUrls.LOGIN, "userId", mobile, "password", FileNameUtils.encode(mobile));
		UserInfo user = new UserInfo();
		user.setUserId(reply.getString("userId"));
		user.setUserName(reply.getString("userName"));
		user.setSessionId(reply.getString("sessionId"));
		user.setEprId(reply.getInt("eprId"));
		return JYApplication.getInstance().userInfo = user;
	}

	/** A work's detail, opened by its id as a work message opens it, once its reply list has come. */
	static ApproveDetailActivity detail(int wid) throws Exception {
		final ApproveDetailActivity detail = Robolectric.buildActivity(ApproveDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ApproveDetailActivity.class).putExtra("wid", wid)).setup().get();
		waitUntil(() -> detail.getSupportFragmentManager().findFragmentById(R.id.frame_context) != null);
		shadowOf(Looper.getMainLooper()).idle();
		return detail;
	}

	/** The text of a detail's newest reply. */
	static String newestReply(ApproveDetailActivity detail) throws Exception {
		// till the replies come, one blank row says there are none
		waitUntil(() -> newestReplyId(detail) != 0);
		ListView replies = (ListView) detail.findViewById(R.id.lv_answer);
		replies.measure(0, 0);
		replies.layout(0, 0, 480, 4000);
		return CrmTest.text(CrmTest.row(replies, 0), R.id.tv_memo);
	}

	static int newestReplyId(ApproveDetailActivity detail) {
		ListView replies = (ListView) detail.findViewById(R.id.lv_answer);
		return ((ArticleInfo) replies.getItemAtPosition(replies.getHeaderViewsCount())).getType();
	}

	/** A matter sent to a new colleague of the user for approval. */
	static int approval(UserInfo me, String name, String mobile, String content) throws Exception {
		String approver = CheckinTest.colleague(me, name, mobile);
		Fragment matter = form(3, R.id.fm_matter);
		type(matter, R.id.ed_context, content);
		GridView approvers = (GridView) matter.getView().findViewById(R.id.gv_examiner);
		approvers.performItemClick(null, 0, 0);
		approvers.performItemClick(null, 0, 0);
		shadowOf(matter.getActivity()).receiveResult(shadowOf(matter.getActivity()).getNextStartedActivityForResult().intent, 1,
				new Intent().putExtra("selectContacts", new ArrayList<Contact>(DBManager.getInstance().getContactsExcludingSelf(approver))));
		return sent(matter).getInt("id");
	}

	/** The answer screen that a detail's 审批 opens, its text typed. */
	static AnswerActivity answer(ApproveDetailActivity detail, Intent[] request, String text) {
		assertEquals("审批", CrmTest.text(detail, R.id.btn_submit_1));
		assertTrue(detail.findViewById(R.id.btn_submit_1).performClick());
		AnswerActivity answer = opened(detail, AnswerActivity.class, request);
		((EditText) answer.findViewById(R.id.ed_content)).setText(text);
		return answer;
	}

	@Test
	public void anApprovalIsApprovedWithAReplyByItsApproverAndTheSenderSeesIt() throws Exception {
		UserInfo me = AppTestSupport.logIn("13766660009");
		int wid = approval(me, "钱七", "13766660109", "采购投影仪");

		// The approver opens it, approves it with a reply.
		as("13766660109");
		ApproveDetailActivity detail = detail(wid);
		Intent[] toAnswer = new Intent[1];
		AnswerActivity answer = answer(detail, toAnswer, "下周到货");
		assertTrue(answer.findViewById(R.id.btn_agree).isShown() && answer.findViewById(R.id.btn_agree).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitUntil(() -> answer.isFinishing());
		back(detail, toAnswer[0], answer);
		assertEquals("[同意]下周到货", newestReply(detail));

		// The sender sees the decision and the reply.
		JYApplication.getInstance().userInfo = me;
		ApproveDetailActivity mine = detail(wid);
		assertEquals("审批事项: 采购投影仪", CrmTest.text(mine, R.id.tv_content));
		assertEquals("事项-同意", CrmTest.text(mine, R.id.tv_result));
		assertEquals("[同意]下周到货", newestReply(mine));
	}

	@Test
	public void aReportOfAChosenTypeAndAShareAreShownOnTheirDetailAndTheShareIsRepliedTo() throws Exception {
		UserInfo me = AppTestSupport.logIn("13766660010");
		String peer = CheckinTest.colleague(me, "孙八", "13766660110");
		// From a conversation's menu, to the other side.
		Intent toPeer = new Intent(RuntimeEnvironment.getApplication(), AddReportActivity.class).putExtra("userId", peer);
		final AddReportActivity report = Robolectric.buildActivity(AddReportActivity.class, toPeer).setup().get();
		((EditText) report.findViewById(R.id.ed_context)).setText("本周完成三份合同");
		assertTrue(report.findViewById(R.id.tv_choosetype).performClick());
		ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_group);
		types.performItemClick(null, 1, 1);
		assertTrue(report.findViewById(R.id.btn_commit).performClick());
		waitUntil(() -> report.isFinishing());
		JSONObject work = post(ApiUrls.GET_WORK_LIST, "totalType", "2").getJSONArray("dataList").getJSONObject(0);
		assertEquals(peer, work.getString("recvUserId"));
		ApproveDetailActivity detail = detail(work.getInt("id"));
		assertEquals("报告类型:  周报", CrmTest.text(detail, R.id.tv_reason));
		assertEquals("本周完成三份合同", CrmTest.text(detail, R.id.tv_content));
		assertTrue(CrmTest.text(detail, R.id.tv_leaveDate).contains("至"));

		toPeer.setClass(RuntimeEnvironment.getApplication(), AddShareActivity.class);
		final AddShareActivity share = Robolectric.buildActivity(AddShareActivity.class, toPeer).setup().get();
		((EditText) share.findViewById(R.id.ed_context)).setText("行业报告 http://example.com/r");
		assertTrue(share.findViewById(R.id.btn_commit).performClick());
		waitUntil(() -> share.isFinishing());
		int wid = post(ApiUrls.GET_WORK_LIST, "totalType", "2", "type", "8").getJSONArray("dataList").getJSONObject(0)
				.getInt("id");
		detail = detail(wid);
		assertEquals("行业报告 http://example.com/r", CrmTest.text(detail, R.id.tv_content));
		assertEquals("分享至: 孙八", CrmTest.text(detail, R.id.tv_people));

		// Its receiver replies, not with no text; the sender answers that reply from its row.
		as("13766660110");
		reply(detail(wid), null, "", "收到");
		JYApplication.getInstance().userInfo = me;
		detail = detail(wid);
		assertEquals("收到", newestReply(detail));
		ListView replies = (ListView) detail.findViewById(R.id.lv_answer);
		replies.performItemClick(CrmTest.row(replies, 0), replies.getHeaderViewsCount(), 0);
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		reply(detail, AppTestSupport.nextActivity(AnswerActivity.class), "@孙八", "@孙八谢谢");
		assertEquals("回复@孙八:谢谢", newestReply(detail));
	}

	/**
	 * Replies on a work's detail, by its 回复 or on the answer screen already opened: first with the
	 * given text, which the screen refuses, then with another.
	 */
	static void reply(ApproveDetailActivity detail, AnswerActivity answer, String refused, String text) throws Exception {
		Intent[] toAnswer = new Intent[1];
		if (answer == null) {
			assertTrue(detail.findViewById(R.id.btn_submit_1).performClick());
			answer = opened(detail, AnswerActivity.class, toAnswer);
		} else {
			toAnswer[0] = shadowOf(detail).getNextStartedActivityForResult().intent;
		}
		EditText content = (EditText) answer.findViewById(R.id.ed_content);
		assertEquals(refused, content.getText().toString());
		assertTrue(answer.findViewById(R.id.btn_reply).isShown() && answer.findViewById(R.id.btn_reply).performClick());
		assertEquals("对不起,您还没填写回复内容.", ShadowToast.getTextOfLatestToast());
		content.setText(text);
		answer.findViewById(R.id.btn_reply).performClick();
		final AnswerActivity sent = answer;
		waitUntil(() -> sent.isFinishing());
		int before = newestReplyId(detail);
		back(detail, toAnswer[0], answer);
		waitUntil(() -> newestReplyId(detail) != before);
	}

	@Test
	public void aRefusedApprovalIsSentAgainAndADecisionMadeTwiceIsRefused() throws Exception {
		UserInfo me = AppTestSupport.logIn("13766660011");
		int wid = approval(me, "周九", "13766660111", "购买新电脑");
		as("13766660111");
		// The approver has it open twice; refuses it on one.
		ApproveDetailActivity first = detail(wid), second = detail(wid);
		Intent[] toAnswer = new Intent[1];
		AnswerActivity refusal = answer(first, toAnswer, "预算不足");
		assertTrue(((ViewGroup) refusal.findViewById(R.id.linear_appvoral)).getChildAt(1).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> refusal.isFinishing());
		// then agrees on the other, which still offers it: the server refuses, the screen stays.
		AnswerActivity late = answer(second, toAnswer, "");
		assertTrue(late.findViewById(R.id.btn_agree).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		waitUntil(() -> "您不是当前审批人".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!late.isFinishing());

		// The sender sees the refusal and sends it again, to the same approver, from its detail.
		JYApplication.getInstance().userInfo = me;
		ApproveDetailActivity mine = detail(wid);
		assertEquals("事项-驳回", CrmTest.text(mine, R.id.tv_result));
		assertEquals("[驳回]预算不足", newestReply(mine));
		assertEquals("重新发起", CrmTest.text(mine, R.id.btn_submit_1));
		assertTrue(mine.findViewById(R.id.btn_submit_1).performClick());
		AddExamineAndApproveActivity again = AppTestSupport.nextActivity(AddExamineAndApproveActivity.class);
		Fragment matter = again.getSupportFragmentManager().findFragmentById(R.id.fm_matter);
		assertEquals("购买新电脑", ((EditText) matter.getView().findViewById(R.id.ed_context)).getText().toString());
		JSONObject work = sent(matter);
		assertEquals(0, work.getInt("status"));
		assertEquals(post(ApiUrls.GET_WORK_LIST, "totalType", "2").getJSONArray("dataList").getJSONObject(1)
				.getString("recvUserId"), work.getString("recvUserId"));
	}

	@Test
	public void anApprovalForwardedWaitsForTheNextApproverTillItsSenderRevokesIt() throws Exception {
		UserInfo me = AppTestSupport.logIn("13766660012");
		int wid = approval(me, "吴十", "13766660112", "团建预算");
		String next = CheckinTest.colleague(me, "郑一", "13766660212");
		as("13766660112");
		Intent[] toAnswer = new Intent[1];
		ApproveDetailActivity detail = detail(wid);
		AnswerActivity answer = answer(detail, toAnswer, "");
		assertTrue(answer.findViewById(R.id.btn_agree).performClick());
		// 转审批, to the colleague chosen in the contact picker
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		Intent picker = shadowOf(answer).getNextStartedActivityForResult().intent;
		assertEquals(SelectContactsActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(answer).receiveResult(picker, 1, new Intent().putExtra("selectContacts",
				new ArrayList<Contact>(DBManager.getInstance().getContactsExcludingSelf(next))));
		waitUntil(() -> answer.isFinishing());
		as("13766660212");
		assertEquals("[转给郑一审批]同意", newestReply(detail(wid)));
		assertEquals("审批", CrmTest.text(detail(wid), R.id.btn_submit_1));

		// Its sender revokes it the same day: it is gone for the next approver.
		JYApplication.getInstance().userInfo = me;
		ApproveDetailActivity mine = detail(wid);
		assertEquals("撤销", CrmTest.text(mine, R.id.btn_commit));
		assertTrue(mine.findViewById(R.id.btn_commit).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> mine.isFinishing());
		as("13766660212");
		final ApproveDetailActivity gone = Robolectric.buildActivity(ApproveDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ApproveDetailActivity.class).putExtra("wid", wid)).setup().get();
		waitUntil(() -> gone.isFinishing());
		assertEquals("该工作已被删除", ShadowToast.getTextOfLatestToast());
	}

	/** Taps a detail's button, which asks first, and confirms. */
	static void confirmed(ApproveDetailActivity detail, int button, String label) {
		assertEquals(label, CrmTest.text(detail, button));
		assertTrue(detail.findViewById(button).performClick());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
	}

	@Test
	public void aTaskIsAcceptedAndFinishedByItsExecutorAndItsSenderStartsItAgain() throws Exception {
		UserInfo me = AppTestSupport.logIn("13766660013");
		String peer = CheckinTest.colleague(me, "冯二", "13766660113");
		post(ApiUrls.ADD_WORK, "type", "4", "content", new JSONObject().put("content", "盘点库存").toString(),
				"recvUserId", peer, "endTime", "2999-01-01 18:00:00");
		int wid = post(ApiUrls.GET_WORK_LIST, "totalType", "2").getJSONArray("dataList").getJSONObject(0).getInt("id");
		as("13766660113");
		final ApproveDetailActivity detail = detail(wid);
		confirmed(detail, R.id.btn_submit_2, "接受");
		waitUntil(() -> "完成".equals(CrmTest.text(detail, R.id.btn_submit_2)));
		confirmed(detail, R.id.btn_submit_2, "完成");
		waitUntil(() -> detail.findViewById(R.id.btn_submit_2).getVisibility() == View.GONE);
		assertEquals("回复", CrmTest.text(detail, R.id.btn_submit_1));

		// Its sender sees it finished by the executor, and starts it again: it is discarded, its
		// content and executor are in a new task's form.
		JYApplication.getInstance().userInfo = me;
		assertEquals(peer, post(ApiUrls.WORK_USER_STATUS_URL, "wid", String.valueOf(wid)).getJSONObject("userIdStr")
				.getString("complete"));
		ApproveDetailActivity mine = detail(wid);
		confirmed(mine, R.id.btn_again, "重新发起");
		AddInstructionActivity again = AppTestSupport.nextActivity(AddInstructionActivity.class);
		assertEquals(5, post(ApiUrls.GET_WORK_LIST, "totalType", "2").getJSONArray("dataList").getJSONObject(0).getInt("status"));
		assertEquals("盘点库存", CrmTest.text(again, R.id.ed_context));
		Fragment executors = again.getSupportFragmentManager().findFragmentById(R.id.chooseUser_fragment);
		GridView people = (GridView) executors.getView().findViewById(R.id.gv_examiner);
		assertEquals("冯二", ((Contact) people.getAdapter().getItem(0)).getName());
	}
}
