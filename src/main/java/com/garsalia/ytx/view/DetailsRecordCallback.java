/*
 * Network listener for the record details request. It decodes the JSON body, appends the parsed
 * records to the list view and signals the view's handler. A result code of 1 leads to message 0,
 * and -1 triggers a login. Any other code, or a network failure, leads to message 1.
 */
package com.garsalia.ytx.view;

import android.os.Message;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.DownloadTask;
import com.garsalia.ytx.storage.SyncResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DetailsRecordCallback extends BaseNetListener {
	final ContactRecordDetailsListView listView;
	DetailsRecordCallback(ContactRecordDetailsListView listView){
		this.listView = listView;
	}

	@Override
	public void onSuccess(NetResponse netResponse) {
		try {
			JSONObject result = new JSONObject(netResponse.body);
			int code = result.getInt("result");
			switch (code) {
			case 1:
				// 解析返回数据
				parseRecords(result);
				Message message = new Message();
				message.what = 0;
				this.listView.handler.sendMessage(message);
				break;
			case -1:
				PhoneCallHelper.login();
				break;
			case 0:
				listView.handler.sendEmptyMessage(1);
				break;
			default:
				listView.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			// A JSON error is only printed, so no message reaches the handler for that reply.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		listView.handler.sendEmptyMessage(1);
		super.onFailure(error, content);
	}

	private void parseRecords(JSONObject result) throws JSONException {
		SyncResponse records = new SyncResponse();
		records.setPageSize(result.getInt("pageSize"));
		records.setPageCount(result.getInt("pageCount"));
		records.setTotal(result.getInt("recordCount"));
		// recordCount is copied to the list view as the total, apart from the SyncResponse built
		// here.
		listView.totalCount = result.getInt("recordCount");
		JSONArray dataArray = result.getJSONArray("dataList");
		for (int i = 0; i < dataArray.length(); i++) {
			JSONObject jsonObj = dataArray.getJSONObject(i);
			DownloadTask record = new DownloadTask();
			record.setName(jsonObj.getString("contactTime"));
			record.setUrl(jsonObj.getString("content"));
			record.resetCount();
			record.setProgress(listView.type);
			// Records are appended, not replaced, so entries from earlier replies stay in the
			// list.
			listView.records.add(record);
		}
	}
}
