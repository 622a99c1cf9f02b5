/*
 * Handles the remark-list response. It copies the paging fields into the adapter, turns each
 * dataList entry into a NoticeItem, and sends the finished list to the adapter's handler as
 * message 1. A parse error or a network failure sends message 0 instead.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.NoticeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class RemarkLoadCallback extends BaseNetListener {
	final RemarkListAdapter adapter;
	private final boolean reset;

	RemarkLoadCallback(RemarkListAdapter remarkListAdapter, boolean reset) {
		super();
		this.adapter = remarkListAdapter;
		this.reset = reset;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			JSONObject obj = response.json;
			adapter.pageSize = obj.getInt("pageSize")+"";
			adapter.pageCount = obj.getInt("pageCount");
			// Stored as the next page to request, which loadPage compares against pageCount.
			adapter.pageNum = obj.getInt("pageNum")+1;
			JSONArray dataList = obj.getJSONArray("dataList");
	
			List<NoticeItem> remarks = new ArrayList<NoticeItem>();
			// keep the already loaded items unless the list is being reloaded
			if (!reset) {
				// When appending, the new list starts with the items already shown, so message 1
				// carries the full list rather than only this page.
				remarks.addAll(adapter.remarks);
			}

			for (int i = 0; i < dataList.length(); i++) {
				JSONObject item = dataList.getJSONObject(i);

				NoticeItem remark = new NoticeItem();
				remark.setTitle(item.getString("id"));
				remark.setSummary(item.getString("userName"));
				remark.setRemark(item.getString("remark"));
				remark.setAuthor(item.getString("customerId"));
				remark.setLevel(item.getInt("remarkStatus"));

				// The top flag is stored as the read state, which getView shows as the top icon.
				if (item.getInt("isTop")==1) remark.markRead();
				remark.setDateTime(item.getString("addDate"));
				remark.setAttachmentIds(item.getString("imgRemark"));
				remark.setSortOrder(item.getInt("voiceTime"));
				remark.setUrl(item.getString("voiceRemark"));
				
				remarks.add(remark);
			}

			Message msg = adapter.handler.obtainMessage();
			msg.what = 1;
			msg.obj = remarks;
			adapter.handler.sendMessage(msg);
		} catch (Exception e) {
			// The paging fields may already be updated when a later field fails to parse.
			adapter.handler.sendEmptyMessage(0);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		adapter.handler.sendEmptyMessage(0);
	}
}
