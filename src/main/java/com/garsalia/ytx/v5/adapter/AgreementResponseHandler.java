/*
 * Turns one page of the contract-list reply into ContactDetail rows for AgreementAdapter. It first
 * copies the reply's pageSize, pageCount and pageNum (plus one) into the adapter. It then builds a
 * new list, starting with the adapter's current rows unless this was a refresh, and posts it to
 * the adapter's handler as message 1. A JSON error or a network failure posts 102 instead.
 */
package com.garsalia.ytx.v5.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ContactDetail;
import com.garsalia.ytx.prefs.WorkHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AgreementResponseHandler extends BaseNetListener {
	final AgreementAdapter adapter;

	private final boolean refresh;

	AgreementResponseHandler(AgreementAdapter adapter, boolean refresh) {
		this.adapter = adapter;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(NetResponse response) {
		// The paging fields are written before dataList is read, so a later parse error still
		// leaves them updated.
		try {
			adapter.pageSize = new StringBuilder(String.valueOf(response.json
					.getInt("pageSize"))).toString();
			adapter.pageCount = response.json.getInt("pageCount");
			adapter.pageNum = response.json.getInt("pageNum") + 1;

			JSONArray json = response.json.getJSONArray("dataList");

			// adapter.items is only read here, never changed; the new page reaches the adapter
			// only through the message.
			List<Serializable> items = new ArrayList<Serializable>();
			if (!refresh) {
				items.addAll(adapter.items);
			}
			for (int i = 0; i < json.length(); i++) {
				// Every listed key must be present with the right type; one bad entry throws
				// JSONException, which drops the whole page and posts 102.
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

				items.add(item);
			}

			Message message = new Message();
			message.what = 1;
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
