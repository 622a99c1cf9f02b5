/*
 * Parses an opportunity list reply and reports each part to the owning adapter's handler as its
 * own message. A result of 2 shows the server message as a toast and sends 999 with nothing else.
 * Otherwise the optional customer info (222), project managers (333) and counts (111) are sent,
 * followed by the item list (3), in that order. JSON errors outside the customer and count blocks,
 * and network failures, send 102.
 */
package com.garsalia.ytx.v5.adapter;

import android.os.Bundle;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.bean.SalesChance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class OpportunityLoadCallback extends BaseNetListener {
	final OpportunityAdapter owner;

	OpportunityLoadCallback(OpportunityAdapter owner, boolean reset) {
		this.owner = owner;
		this.reset = reset;
	}
	private final boolean reset;

	@Override
	public void onSuccess(NetResponse netResponse) {
		try {
			if (netResponse.json.getInt("result") == 2) {
				ToastUtil.show(owner.context, netResponse.json.getString("msg"));
				owner.handler.sendEmptyMessage(999);
			} else {
				// 客户信息
				try {
					if (netResponse.json.has("form")) {
						Bundle data = new Bundle();
						Message msg = new Message();
						msg.what = 222;

						// Replacing owner.customer makes later loadPage calls use the per-customer
						// URL with this customer's id.
						owner.customer = CompanyInfo
								.fromJson(netResponse.json.getJSONObject("form"));
						if (netResponse.json.has("groupName")) {
							owner.customer.setExtraK(netResponse.json.getString("groupName"));
						}
						data.putSerializable("customer", owner.customer);
						msg.setData(data);
						owner.handler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 项目经理信息
				if (netResponse.json.has("customUserList")) {
					Invitation concernBean = new Invitation();
					List<Contact> contacts = new ArrayList<Contact>();

					// A missing userId, userName or type in any entry throws to the outer catch,
					// so no list is sent for that reply.
					JSONArray array = netResponse.json.getJSONArray("customUserList");

					for (int i = 0; i < array.length(); i++) {
						org.json.JSONObject obj = array.getJSONObject(i);
						Contact con = new Contact();
						con.setUserId(obj.getString("userId"));
						con.setName(obj.getString("userName"));
						con.setRating(obj.getInt("type"));

						contacts.add(con);
					}
					concernBean.setMembers(contacts);

					Bundle data = new Bundle();
					Message msg = new Message();
					msg.what = 333;
					data.putSerializable("projectManagerBean", concernBean);
					msg.setData(data);
					owner.handler.sendMessage(msg);
				}

				// Same paging rule as the other list callbacks: pageNum becomes the server's page
				// plus one, so page 2 gives 3.
				owner.pageSize = netResponse.json.getInt("pageSize") + "";
				owner.pageCount = netResponse.json.getInt("pageCount");
				owner.pageNum = netResponse.json.getInt("pageNum") + 1;
	
				JSONArray array = netResponse.json.getJSONArray("dataList");
				List<Serializable> items = new ArrayList<Serializable>();
				if (!reset) { // 加载更多
					items.addAll(owner.items);
				}
				for (int i = 0; i < array.length(); i++) {
					org.json.JSONObject obj = array.getJSONObject(i);
					items.add(SalesChance.fromJson(obj));
				}

				// 数据统计
				try {
					// operateCount is not part of this check. If it is absent, its getInt throws
					// and the local catch logs it, so message 111 is not sent while the list still
					// is.
					if (netResponse.json.has("recordCount") && netResponse.json.has("contactCount")
							&& netResponse.json.has("callCount")) {
						int recordSum = netResponse.json.getInt("recordCount");
						int contactSum = netResponse.json.getInt("contactCount");
						int callSum = netResponse.json.getInt("callCount");
						int operationSum = netResponse.json.getInt("operateCount");
						
						// 写入数据统计信息
						Message mstMsg = new Message();
						mstMsg.what = 111;
						Bundle data = new Bundle();
						data.putInt("recordCount", recordSum);
						data.putInt("contactCount", contactSum);
						data.putInt("callCount", callSum);
						data.putInt("operateCount", operationSum);
						mstMsg.setData(data);
			
						owner.handler.sendMessage(mstMsg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
				Message msg = new Message();
				msg.obj = items;
				msg.what = 3;
				owner.handler.sendMessage(msg);
			}

		} catch (JSONException e) {
			owner.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		owner.handler.sendEmptyMessage(102);
		super.onFailure(error, msg);
	}

}
