/*
 * Parses one page of per-recipient results requested by RecordDetailsAdapter.loadRecords and hands
 * the rows back through the adapter's handler as message 2. The page size, page count and next
 * page number are written straight into the adapter's paging fields, which the next loadRecords
 * call reads. Any parse exception or network failure posts 102 instead.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;
import android.text.TextUtils;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Promotion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class DetailsLoadCallback extends BaseNetListener {
	final RecordDetailsAdapter adapter;
	private final boolean refresh;

	DetailsLoadCallback(RecordDetailsAdapter adapter, boolean refresh) {
		this.adapter = adapter;
		this.refresh = refresh;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject json = response.json;

			int pageSize = json.getInt("pageSize");
			adapter.pageSize = pageSize + "";

			adapter.pageCount = json.getInt("pageCount");

			// Stores the next page to ask for: a response with pageNum 1 leaves 2 here.
			adapter.pageNum = json.getInt("pageNum") + 1;

			JSONArray dataList = json.getJSONArray("dataList");

			List<Promotion> list = new ArrayList<Promotion>();
			// On a paging load the new rows are appended after the current ones; a refresh starts
			// from an empty list.
			if (!this.refresh) {
				list.addAll(adapter.records);
			}

			for (int i = 0; i < dataList.length(); i++) {
				JSONObject data = dataList.getJSONObject(i);
				Promotion promotion = new Promotion();
				// The duration text goes into endTime, which RecordDetailsAdapter.getView later
				// parses as an integer.
				promotion.setStartTime(data.getString("content"));
				promotion.setEndTime(data.getString("duration"));
				String name = data.getString("name");
				if(TextUtils.isEmpty(name)) {
					name = data.getString("mobile");
				}
				promotion.setName(name);
				int submitStatus = data.getInt("submitStatus");
				// Status 0 and 1 both read submitted, 2 reads sent, 4 reads unanswered, and 3 or
				// any other value reads send failed.
				if (submitStatus == 0) {
					promotion.setDetail("已提交");
				} else if (submitStatus == 1) {
					promotion.setDetail("已提交");
				} else if (submitStatus == 2) {
					promotion.setDetail("发送成功");
				} else if (submitStatus == 3) {
					promotion.setDetail("发送失败");
				} else if (submitStatus == 4) {
					promotion.setDetail("未接听");
				} else {
					promotion.setDetail("发送失败");
				}
				promotion.setPrice(String.valueOf(data.getDouble("cost")));

				list.add(promotion);
			}
			Message message = adapter.handler.obtainMessage();
			message.what = 2;
			message.obj = list;
			adapter.handler.sendMessage(message);
		} catch (Exception e) {
			adapter.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		adapter.handler.sendEmptyMessage(102);
	}
}
