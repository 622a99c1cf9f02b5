/*
 * Shows a list of MediaFile recordings that comes first from the local DBManager and can be
 * refreshed from the server. bind stores the activity, sets the adapter once, reads the records
 * from DBManager and shows or hides the activity's contact list depending on whether any exist.
 * loadRecords clears the list, shows a LoadingDialog on the bound activity and posts a RECORD_LIST
 * request answered by RecordsRequestCallback. Pull-to-refresh starts loadRecords only when the
 * network is connected; otherwise it only updates the refresh time.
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
import com.garsalia.messaging.MainActivity;
import com.garsalia.ytx.bean.MediaFile;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;

import java.util.ArrayList;
import java.util.List;

public class ContactsRecordListView extends RecordListview {

	MainActivity activity;

	List<MediaFile> records = new ArrayList<MediaFile>();
	LoadingDialog loadingDialog;

	/**
	 * Throws IndexOutOfBoundsException when px is outside the current list.
	 */
	public final MediaFile getRecord(int px) {
		return records.get(px);
	}

	/**
	 * 本ListView所包含的记录列表
	 */
	public final List<MediaFile> getRecords() {

		// Returns the live list, not a copy.
		return records;
	}

	/**
	 * 第一次加载的页码
	 */
	private int pageNum = 1;

	/**
	 * Sent as a string with each RECORD_LIST request, together with pageNum.
	 */
	private int pageSize = 50;

	/**
	 * Created on the first bind and reused by later binds.
	 */
	private ContactsRecordAdapter adapter = null;
	/**
	 * 该Handler被用来更新ListView中的项目
	 */
	Handler handler = new RecordsHandler(this);
	Context context;

	public ContactsRecordListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public ContactsRecordListView(Context context) {
		super(context);
		this.context = context;
	}

	public ContactsRecordListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public final void bind(MainActivity mainAct) {
	
		this.activity = mainAct;

		if (adapter == null) {
			adapter = new ContactsRecordAdapter(this);
			setAdapter(adapter);
		}

		// Replaces the list object instead of refilling it, so a list obtained earlier from
		// getRecords no longer reflects this view.
		records = DBManager.getInstance().getContactRecords();
		// A null or empty result hides the contact list on the activity.
		if (records != null && records.size() != 0) {
			mainAct.setContactListVisible(true);
		} else {
			mainAct.setContactListVisible(false);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * bind must run first, because the loading dialog is shown on the bound activity.
	 */
	public final void loadRecords() {
		if (records != null) {
			records.clear();
		}
		loadingDialog = LoadingDialog.show(activity, "正在同步记录", "正在加载",
				true);
		NetRequest request = new NetRequest(ApiUrls.RECORD_LIST, "POST");
		// The view shows its own LoadingDialog here instead.
		request.showDialog = false;
		request.params.put("pageSize", pageSize + "");
		request.params.put("pageNum", pageNum + "");
		request.listener = new RecordsRequestCallback(this);
		NetUtils.executeRequest(request);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	protected void headViewUpdateContent() {
		// A null list or no network falls back to only updating the refresh time.
		if (records != null && NetworkUtils.isNetworkConnected()) {
			loadRecords();
		} else {
			setUpdateTime();
		}
	}

	@Override
	protected void bottomViewUpdateContent(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	protected void myHandleMessage(Message msg) {
	}

}
