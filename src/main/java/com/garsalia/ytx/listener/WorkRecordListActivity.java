package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.os.Handler;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v5.adapter.WorkItemAdapter;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The works that the work search found ("params" from SearchActivity: keyword, type, sender,
 * state, dates), a page at a time, each opening its detail.
 */
public class WorkRecordListActivity extends JYActivity {
	RecordListview lv_record;
	ArrayList<OrderInfo> records = new ArrayList<OrderInfo>();
	WorkItemAdapter adapter;
	HashMap<String, Object> queryFilter;
	Handler handler = new WorkRecordListHandler(this);
	private int pageNum = 1;
	private int pageCount = 1;
	/** The server's kind of work for each of the search's kinds (WorkHelper.dynamicTypeNames), as the work tab maps its own. */
	private static final String[] TYPE_CODES = { "0", "8", "7", "4", "6", "5", "9", "11" };

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_work_record_list);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment)).setTitle("搜索结果");
		queryFilter = (HashMap<String, Object>) getIntent().getSerializableExtra("params");
		lv_record = (RecordListview) findViewById(R.id.lv_record);
		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setAdapter(adapter = new WorkItemAdapter(this, records));
		lv_record.setOnItemClickListener(new WorkRecordItemClickListener(this));
		lv_record.setListviewListener(new WorkRecordScrollListener(this));
		lv_record.setDefalutHeadRefresh();
		loadRecords(true, queryFilter);
	}

	/** Asks for the first page, or the next one while there are more; the filter's values go along as text. */
	final void loadRecords(boolean refresh, Map<String, Object> filter) {
		if (refresh) {
			pageNum = 1;
		} else if (pageNum > pageCount) {
			lv_record.setLastLoading(true);
			lv_record.setLoading(2);
			lv_record.setBottomRefresh(false);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", "30"));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		if (filter != null) {
			for (Map.Entry<String, Object> e : filter.entrySet()) {
				if (e.getValue() instanceof String || e.getValue() instanceof Integer) {
					params.add(new BasicNameValuePair(e.getKey(),
							"type".equals(e.getKey()) ? TYPE_CODES[(Integer) e.getValue()] : e.getValue().toString()));
				}
			}
		}
		NetUtils.postAsyncSilent(ApiUrls.GET_WORK_LIST, params, new WorkRecordLoadCallback(this, refresh));
	}

	/** One page of works after those already shown, or in their place on a refresh. */
	static ArrayList<OrderInfo> parseRecords(WorkRecordListActivity activity, JSONObject json, boolean refresh)
			throws JSONException {
		activity.pageCount = json.getInt("pageCount");
		activity.pageNum = json.getInt("pageNum") + 1;
		ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
		if (!refresh) {
			for (OrderInfo shown : activity.records) {
				if (shown.getLevel() != 0) {
					list.add(shown);
				}
			}
		}
		JSONArray data = json.getJSONArray("dataList");
		for (int i = 0; i < data.length(); i++) {
			OrderInfo work = WorkHelper.parseWorkBean(data.getJSONObject(i));
			if (work != null) {
				list.add(work);
			}
		}
		return list;
	}

	static void showRecords(WorkRecordListActivity activity, ArrayList<OrderInfo> list) {
		activity.records = list;
		activity.handler.sendEmptyMessage(1);
	}
}
