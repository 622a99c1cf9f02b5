/*
 * Parses one page of repayment records for BackMoneyRecordAdapter. The paging fields are copied
 * into the adapter first. Each dataList entry then becomes a ContactItem added straight into
 * adapter.items, and that same list is sent as the message object.
 */
package com.garsalia.ytx.v5.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ContactItem;
import com.garsalia.ytx.prefs.WorkHelper;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses repayment records and posts message 0, with parse errors and network failures posting 102.
 */
final class BackMoneyResponseHandler extends BaseNetListener {
	final BackMoneyRecordAdapter adapter;

	private final boolean refresh;

	BackMoneyResponseHandler(BackMoneyRecordAdapter adapter, boolean refresh) {
		this.adapter = adapter;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			JSONObject responseObject = response.json;
			adapter.pageSize = new StringBuilder(String.valueOf(responseObject
					.getInt("pageSize"))).toString();
			adapter.pageCount = responseObject.getInt("pageCount");
			adapter.pageNum = responseObject.getInt("pageNum") + 1;

			JSONArray json = responseObject.getJSONArray("dataList");

			// A refresh swaps in a new empty list. Otherwise rows are appended to the list the
			// adapter already holds, so that list changes before the message is handled.
			if (refresh)
				adapter.items = new ArrayList<Serializable>();

			// Entries parsed before a JSONException stay in adapter.items even though 102 is sent.
			for (int i = 0; i < json.length(); i++) {
				JSONObject obj = json.getJSONObject(i);
				ContactItem item = new ContactItem();
				item.setItemId(obj.getInt("id"));
				// 销售机会ID
				item.setTitle(obj.getString("chanceId"));
				// 合同编号
				item.setContent(obj.getString("contractNum"));
				// 合同ID
				item.setCount(obj.getInt("contractId"));
				// 回款期数
				item.setStatus(obj.getInt("returnIndex"));
				// 回款金额
				item.setUrl(WorkHelper.formatMoney(obj.getDouble("getMoney")));
				// 回款日期
				item.setLabel(obj.getString("getDate"));
				item.setSortOrder(obj.getInt("payType")); // 支付方式
				item.setScore(obj.getInt("isInvoice")); // 是否已开票
				adapter.items.add(item);
			}

			Message message = new Message();
			message.what = 0;
			// The message carries the adapter's own list, not a copy, so the receiver and the
			// adapter share it.
			message.obj = adapter.items;
			adapter.handler.sendMessage(message);
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.handler.sendEmptyMessage(102);
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		adapter.handler.sendEmptyMessage(102);
		super.onFailure(error, msg);
	}
}
