/*
 * Parses one page of the contract list for ContractAdapter, including each contract's repayment
 * plan. It sets pageCount and pageNum (plus one) on the adapter, then reads contractList into a
 * new list. That list starts with the adapter's current rows unless this is a refresh. Each
 * contract's rmList entries become ContactItems attached to it. The list goes to the adapter's
 * handler as message 4, while a JSON error or a network failure posts 102.
 */
package com.garsalia.ytx.v5.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ContactDetail;
import com.garsalia.ytx.bean.ContactItem;
import com.garsalia.ytx.prefs.WorkHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContractResponseHandler extends BaseNetListener {
	final ContractAdapter adapter;

	private final boolean refresh;

	ContractResponseHandler(ContractAdapter adapter, boolean refresh) {
		this.adapter = adapter;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			// pageSize is not read from the reply; only the count and the next page number change.
			// Both are set before contractList is parsed, so they stay updated if parsing later
			// fails.
			adapter.pageCount = response.json.getInt("pageCount");
			adapter.pageNum = response.json.getInt("pageNum") + 1;
			// The rows come under contractList, not the dataList key the other two list replies
			// use.
			JSONArray json = response.json.getJSONArray("contractList");

			// adapter.items is only copied here, never changed.
			List<Serializable> items = new ArrayList<Serializable>();
			if (!refresh) {
				items.addAll(adapter.items);
			}
			for (int i = 0; i < json.length(); i++) {
				// Every key, including rmList and the keys inside it, must be present with the
				// right type; one failure drops the whole page and posts 102.
				JSONObject obj = json.getJSONObject(i);
				ContactDetail item = new ContactDetail();
				// 合同ID
				item.setUserType(obj.getInt("id"));
				item.setStatus(obj.getInt("eprId"));
				item.setName(obj.getString("userId"));
				// 合同编号
				item.setJobTitle(obj.getString("contractNum"));
				// 合同金额
				item.setDepartment(WorkHelper.formatMoney(obj
						.getDouble("allMoney")));
				// 回款
				item.setCompany(WorkHelper.formatMoney(obj
						.getDouble("getMoney")));
				// 开始日期
				item.setEncryptedPhone(obj.getString("startDate"));
				// 结束日期
				item.setEncryptedWorkPhone(obj.getString("endDate"));
				// 创建时间
				item.setFax(obj.getString("createDate"));
				// 交货日期
				item.setEncryptedHomePhone(obj.getString("deliveryDate"));
				// 客户id
				item.setWebsite(obj.getString("customId"));
				// 客户名称
				item.setAddress(obj.getString("customName"));
				// 销售机会ID
				item.setZipCode(obj.getString("chanceId"));
				// 销售机会
				item.setNote(obj.getString("chanceName"));
				// 合同文件
				item.setBirthday(obj.getString("fileUrl"));
				// 添加时间
				item.setExtra(obj.getString("addTime"));

				// 解析回款计划列表
				JSONArray dataArray = obj.getJSONArray("rmList");
				// An empty rmList gives the contract an empty plan list rather than null.
				List<ContactItem> contactItems = new ArrayList<ContactItem>();
				for (int j = 0; j < dataArray.length(); j++) {
					JSONObject dataObj = dataArray.getJSONObject(j);
					ContactItem contactItem = new ContactItem();
					contactItem.setItemId(dataObj.getInt("id"));
					contactItem.setFlag(dataObj.getInt("eprId"));
					contactItem.setCount(dataObj.getInt("contractId")); // 合同ID
					contactItem.setContent(dataObj.getString("contractNum")); // 合同编号
					contactItem.setType(dataObj.getInt("customId")); // 客户ID
					contactItem.setSubtitle(WorkHelper.formatMoney(dataObj
							.getDouble("planMoney"))); // 计划回款金额
					contactItem.setStatus(dataObj.getInt("returnIndex")); // 回款期数
					contactItem.setData(dataObj.getString("planDate")); // 计划回款日期
					contactItems.add(contactItem);
				}
				item.setItems(contactItems);
				items.add(item);
			}

			Message message = new Message();
			// Code 4 is distinct from the 1 that AgreementResponseHandler posts for the same row
			// type.
			message.what = 4;
			message.obj = items;
			adapter.handler.sendMessage(message);
		} catch (JSONException e) {
			adapter.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		// Network failures share code 102 with parse errors.
		adapter.handler.sendEmptyMessage(102);
		super.onFailure(error, msg);

	}

}
