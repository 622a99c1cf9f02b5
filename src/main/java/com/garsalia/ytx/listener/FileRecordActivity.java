/*
 * Shows the user's server file records page by page, lets them pick some, and shows the count and
 * total size of the picks. loadPage posts a page request whose callback uses parseRecords to
 * update the shared paging fields and build the list. pickType from the intent chooses the button
 * wording. refreshSelection redraws the button and size text after selectedBeans changes.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileRecordActivity extends JYActivity {

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	@InjectView(id = R.id.btn_send)
	private Button btn_send;

	@InjectView(id = R.id.tv_size)
	TextView tv_size;

	FileRecordAdapter recordAdapter;

	/**
	 * Sum of getFileSize over selectedBeans, recomputed from zero by refreshSelection.
	 */
	int selectedSize;

	ArrayList<FileAttachment> records = new ArrayList<FileAttachment>();
	String pageSize = "50";
	int pageNum = 1;
	/**
	 * pageNum holds the next page to request, not the last one loaded; pageSize, pageNum and
	 * pageCount are all overwritten from each server reply.
	 */
	int pageCount = 2;

	public final void refreshSelection() {

		switch (pickType) {
		case 0:
			btn_send.setText("确定(" + selectedBeans.size() + ")");
			break;
		case 1:
			btn_send.setText("发送(" + selectedBeans.size() + ")");
			break;
		}

		selectedSize = 0;
		for (int i = 0; i < selectedBeans.size(); i++) {
			selectedSize += selectedBeans.get(i).getFileSize();
		}

		tv_size.setText(CodeConverter.formatFileSize(selectedSize));

		// The button is enabled only while at least one record is selected.
		if (selectedBeans.size() == 0) {

			btn_send.setEnabled(false);
		} else {
			btn_send.setEnabled(true);
		}
	}

	ArrayList<FileAttachment> selectedBeans = new ArrayList<FileAttachment>();

	/**
	 * 0 gives a confirm label and loads records at once, 1 gives a send label; any other value
	 * makes onCreate finish.
	 */
	int pickType = -1;

	int maxFileCount = 0;

	private Handler handler = new FileRecordHandler(this);

	// 解析分页结果并更新分页状态；非刷新时追加到已有记录之后
	static ArrayList<FileAttachment> parseRecords(FileRecordActivity activity,
			JSONObject object, boolean reset) throws JSONException {
		// Example: a reply with pageNum 3 and pageCount 3 sets pageNum to 4, so the next load-more
		// finds 4 > 3 and stops without a request.
		activity.pageSize = object.getInt("pageSize") + "";
		activity.pageCount = object.getInt("pageCount");
		activity.pageNum = object.getInt("pageNum") + 1;
		JSONArray dataList = object.getJSONArray("dataList");
		ArrayList<FileAttachment> list = new ArrayList<FileAttachment>();
		// A refresh returns only this page; otherwise a new list holds the old records followed by
		// the new ones, and records itself is left for the caller to replace.
		if (!reset) {
			list.addAll(activity.records);
		}
		for (int i = 0; i < dataList.length(); i++) {
			list.add(FileAttachment.fromJson(dataList.getJSONObject(i)));
		}
		return list;
	}

	final void loadPage(boolean reset) {

		if (reset) {
			// A refresh always restarts from page 1.
			pageNum = 1;
		} else {
			if (pageNum > pageCount) {
				// Past the last page no request is made, and message 101 goes to the handler
				// instead.
				handler.sendEmptyMessage(101);
				return;
			}
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		NetUtils.postAsyncSilent(ApiUrls.FILE_RECORD_LIST, params, new FileRecordLoadCallback(this, reset));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_filerecord);

		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment)).setTitle("选择文件");
		pickType = getIntent().getIntExtra("type", -1);

		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		// The caller passes its free slot count here; 10 is used when the extra is missing.
		maxFileCount = getIntent().getIntExtra("CURRENT_FILE_SIZE", 10);
	
		if (pickType == 0) {
			lv_record.setDefalutHeadRefresh();
			loadPage(true);
			btn_send.setText("确定(0)");
			
		} else if (pickType == 1) {
			btn_send.setText("发送(0)");

		} else {
			// finish does not return, so the setup below still runs.
			finish();
		}
		btn_send.setEnabled(false);
		lv_record.setListviewListener(new FileRecordListViewListener(this));
		lv_record
				.setAdapter(recordAdapter = new FileRecordAdapter(this));
		lv_record
				.setOnItemClickListener(new FileRecordItemClickListener(this));
		btn_send.setOnClickListener(new FileRecordConfirmListener(this));
		tv_size.setText(CodeConverter.formatFileSize(selectedSize));

	}
}
