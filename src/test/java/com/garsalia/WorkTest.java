package com.garsalia;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.listener.AttachmentActivity;
import com.garsalia.ytx.v5.download.DownloadService;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
