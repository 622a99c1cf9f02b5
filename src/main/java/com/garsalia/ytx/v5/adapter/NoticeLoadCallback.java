/*
 * Handles a notice list reply. It stores pageSize, pageCount and the next page number on the
 * owning adapter. It then parses dataList into Announcement2 items, appending them after the
 * current items unless reset is set, and sends the new list as message 6. A JSON error or a
 * network failure sends message 102 instead.
 */
package com.garsalia.ytx.v5.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Announcement2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class NoticeLoadCallback extends BaseNetListener {
	final NoticeAdapter owner;

	NoticeLoadCallback(NoticeAdapter owner, boolean reset) {
		this.owner = owner;
		this.reset = reset;
	}
	private final boolean reset;

	@Override
	public void onSuccess(NetResponse netResponse) {
		try {
			owner.pageSize = netResponse.json.getInt("pageSize") + "";
			owner.pageCount = netResponse.json.getInt("pageCount");
			// The paging fields are written before dataList is parsed, so a bad dataList still
			// advances the page while only 102 is sent.
			owner.pageNum = netResponse.json.getInt("pageNum") + 1;

			JSONArray array = netResponse.json.getJSONArray("dataList");
			List<Serializable> items = new ArrayList<Serializable>();
			if (!reset) { // 加载更多
				items.addAll(owner.items);
			}
			for (int i = 0; i < array.length(); i++) {
				org.json.JSONObject obj = array.getJSONObject(i);
				items.add(Announcement2.fromJson(obj));
			}

			Message msg = new Message();
			msg.obj = items;
			msg.what = 6;
			owner.handler.sendMessage(msg);
		} catch (JSONException e) {
			owner.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String err) {
		owner.handler.sendEmptyMessage(102);
		super.onFailure(error, err);
	}

}
