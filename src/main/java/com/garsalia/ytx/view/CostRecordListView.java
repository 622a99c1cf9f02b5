/*
 * Pages through cost recordings in a time range from the server and shows them through a
 * CostRecordAdapter. load stores the activity and time range, sets the adapter once, and posts a
 * RECORD_LIST request with isCost set to 1, answered by CostRecordCallback. Pull-to-refresh resets
 * to page 1, clears the list and reloads. Scrolling to the last item while fewer records than
 * total are held moves to the next page. Both paths reuse the activity and time range of the last
 * load call, so load must be called once first.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.ExpenseDetailsActivity;
import com.garsalia.ytx.bean.MediaFile;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 费用单录音列表控件
 * 
 * @see ExpenseDetailsActivity
 */
public class CostRecordListView extends RecordListview {
	/**
	 * 录音列表控件所对应的Activity对象的引用:ExpenseDetailsActivity
	 */
	ExpenseDetailsActivity activity;
	/**
	 * 本ListView所包含的条目。
	 */
	List<MediaFile> records = new ArrayList<MediaFile>();

	/**
	 * 第一次加载的页码
	 */
	private int pageNum = 1;
	/**
	 * 每页加载的条数
	 */
	private int pageSize = 20;
	/**
	 * 该录音列表的适配器
	 */
	CostRecordAdapter adapter;
	/**
	 * 记录总数
	 */
	int total = 0;

	/**
	 * Kept so that refresh and load-more can repeat the same range.
	 */
	private String beginTime = "";

	private String endTime = "";

	/**
	 * 该Handler被用来更新ListView中的项目
	 */
	Handler handler = new CostRecordHandler(this);
	Context context;

	public CostRecordListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CostRecordListView(Context context) {
		super(context);
		this.context = context;
	}

	public CostRecordListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * 将成员变量是活动指针指向activity。同时当成员变量adapters为空时，创建之，并实现适配器的绑定，然后请求录音列表。
	 */
	public final void load(ExpenseDetailsActivity mainAct, String beginTime,
			String endTime) {
		this.activity = mainAct;
		this.beginTime = beginTime;
		this.endTime = endTime;

		if (adapter == null) {
			adapter = new CostRecordAdapter(this);
			setAdapter(adapter);
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair bnv = new BasicNameValuePair("pageSize",
				pageSize + "");
		BasicNameValuePair bnv2 = new BasicNameValuePair("pageNum", pageNum
				+ "");
		BasicNameValuePair bnv3 = new BasicNameValuePair("isCost", 1 + "");
		BasicNameValuePair bnv4 = new BasicNameValuePair("beginTime", beginTime
				+ "");
		BasicNameValuePair bnv5 = new BasicNameValuePair("endTime", endTime
				+ "");
		params.add(bnv);
		params.add(bnv2);
		params.add(bnv3);
		params.add(bnv4);
		params.add(bnv5);

		// The parameters sent are pageSize, pageNum, isCost "1", beginTime and endTime.
		// Concatenating with "" turns a null time into the text "null".
		NetRequest request = new NetRequest(ApiUrls.RECORD_LIST, "POST");
		request.showDialog = false;
		request.params.put("pageSize", pageSize + "");
		request.params.put("pageNum", pageNum + "");
		request.params.put("isCost", 1 +"");
		request.params.put("beginTime", beginTime + "");
		request.params.put("endTime", endTime + "");
		request.listener = new CostRecordCallback(this);
		NetUtils.executeRequest(request);

	}

	/**
	 * 什么也不做
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * 头部更新，清空后重新加载第一页
	 */
	@Override
	protected void headViewUpdateContent() {
		if (NetworkUtils.isNetworkConnected()) {
			if (records != null) {
				// Starts again from the first page before clearing, so the request asks for page
				// 1.
				pageNum = 1;
				if (records != null) {
					records.clear();
				}
				// Uses the activity and range stored by the last load call.
				load(activity, beginTime, endTime);
			}
		}

	}

	/**
	 * 底部更新，加载更多
	 */
	@Override
	protected void bottomViewUpdateContent(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (NetworkUtils.isNetworkConnected()) {
			if (records != null) {
				// Example: total 45, 20 records held, first visible 15, 5 visible, 20 items in all
				// means the end is reached, so page 2 is requested. A total item count of exactly
				// 2 never triggers loading.
				if (records.size() < total
						&& firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount != 2) {
					setLoading(1);
					// Increments before load, so the request asks for the next page. Only a
					// pull-to-refresh sets it back to 1.
					pageNum++;
					load(activity, beginTime, endTime);
				}
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void myHandleMessage(Message msg) {
	}
}
