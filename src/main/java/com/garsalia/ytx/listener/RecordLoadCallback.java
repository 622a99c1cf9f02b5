/*
 * Parses the record-list reply for RecordListAdapter.loadRecords. The "rmData" object becomes a
 * new backMoneyBean on the activity and is shown through showBackMoneyInfo. Each "dataList" entry
 * becomes a ContactItem appended to recordList, which is a fresh list when refresh is set and the
 * existing one otherwise. The list is then sent to the activity's handler as message 2.
 */
package com.garsalia.ytx.listener;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ContactItem;
import com.garsalia.ytx.prefs.WorkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecordLoadCallback extends BaseNetListener {

    final RecordListAdapter owner;
	private final boolean refresh;

	RecordLoadCallback(RecordListAdapter adapter, boolean refresh) {
		owner = adapter;
		this.refresh = refresh;
	}

	@Override
	public final void onSuccess(NetResponse response) {
        // A missing key or a wrong type anywhere throws JSONException and ends parsing here, so no
        // message is sent and any rows already appended stay in the list.
        try {
			JSONObject jb = response.json.getJSONObject("rmData");
			ContactItem backMoneyBean = new ContactItem();
			backMoneyBean.setItemId(jb.getInt("id"));
			backMoneyBean.setFlag(jb.getInt("eprId"));
			backMoneyBean.setCount(jb.getInt("contractId"));
			backMoneyBean.setContent(jb.getString("contractNum"));
			backMoneyBean.setType(jb.getInt("customId"));
			backMoneyBean.setSubtitle(WorkHelper.formatMoney(jb.getDouble("planMoney")));
			backMoneyBean.setUrl(WorkHelper.formatMoney(jb.getDouble("getMoney")));
			backMoneyBean.setStatus(jb.getInt("returnIndex"));
			backMoneyBean.setData(jb.getString("planDate"));
			owner.activity.backMoneyBean = backMoneyBean;
			BackMoneyRecordActivity.showBackMoneyInfo(owner.activity);
			JSONArray ja = response.json.getJSONArray("dataList");
			if (refresh) {
				owner.activity.recordList = new ArrayList<ContactItem>();
			}
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jb1 = ja.getJSONObject(i);
				ContactItem contactItem = new ContactItem();
				// Reply fields are stored in ContactItem's general setters, and RecordListAdapter
				// reads them back under the same names, for example getScore for isInvoice and
				// getSortOrder for payType.
				contactItem.setItemId(jb1.getInt("rmId"));
				contactItem.setStatus(jb1.getInt("returnIndex"));
				contactItem.setUrl(WorkHelper.formatMoney(jb1.getDouble("getMoney")));
				contactItem.setLabel(jb1.getString("getDate"));
				contactItem.setSortOrder(jb1.getInt("payType"));
				contactItem.setScore(jb1.getInt("isInvoice"));
				
				owner.activity.recordList.add(contactItem);
			}
			
			Message msg = new Message();
			msg.what = 2;
			msg.obj = owner.activity.recordList;
			owner.activity.handler.sendMessage(msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
