/*
 * Handles the server's answer to ReplyListAdapter.loadPage. onSuccess writes the paging fields and
 * recordCount into the adapter, parses the rows into ArticleInfo, and sends message 100. That
 * message's bundle carries the list under replayList and, on the first page, the work item under
 * workBean. onJsonSuccess marks the work item read locally, then reports an isExists result as 103
 * or ends with 102.
 */
package com.garsalia.ytx.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ArticleInfo;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.WorkHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ReplyLoadCallback extends BaseNetListener {
	final ReplyListAdapter adapter;
	private final boolean refresh;
	private final int workId;

	ReplyLoadCallback(ReplyListAdapter adapter, boolean refresh, int workId) {
		this.adapter = adapter;
		this.refresh = refresh;
		this.workId = workId;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject json = response.json;
			Bundle bundle = new Bundle();
			adapter.pageSize = json.getInt("pageSize") + "";
			adapter.pageCount = json.getInt("pageCount");
			adapter.pageNum = json.getInt("pageNum") + 1;
			adapter.recordCount = json.getInt("recordCount");

			// pageNum was just set to the returned page plus one, so 2 means the first page, the
			// only one that parses the workflow object.
			if (adapter.pageNum == 2) {
				// 当第一页
				JSONObject workflow = json.getJSONObject("workflow");
				OrderInfo work = WorkHelper.parseWorkBean(workflow);
				work.setWeight(workflow.getInt("userStatus"));
				work.setVolume(workflow.getString("officeId"));
				work.setReceiver(workflow.getString("lookOfficeId"));
				work.setStatus(workflow.getInt("isLookEpr"));
				work.setUnit(workflow.getInt("isEpr"));
				// copyUserIds is optional; the other workflow keys are required, and a missing one
				// makes the whole load send 102.
				if (workflow.has("copyUserIds"))
					work.setUnitText(workflow.getString("copyUserIds"));
				bundle.putSerializable("workBean", work);
			}

			JSONArray dataList = json.getJSONArray("dataList");
			ArrayList<ArticleInfo> list = new ArrayList<ArticleInfo>();
			// A paging load appends new rows after the adapter's current replies; a refresh starts
			// empty.
			if (!this.refresh) {
				list.addAll(adapter.replies);
			}
			for (int i = 0; i < dataList.length(); i++) {
				JSONObject data = dataList.getJSONObject(i);
				ArticleInfo info = new ArticleInfo();
				// The server id goes into type, which ReplyListAdapter.getView checks against 0 to
				// choose the empty placeholder.
				info.setType(data.getInt("id"));
				info.setTitle(data.getString("memo"));
				info.setAuthor(data.getString("userName"));
				info.setCount(data.getInt("status"));
				info.setIcon(data.getString("position"));
				info.setLevel(data.getInt("eprId"));
				info.setSummary(data.getString("userId"));
				info.setUrl(data.getString("addTime"));
				info.setRemark(data.getString("replyTo"));
				info.setCode(data.getString("replyName"));
				list.add(info);
			}
			bundle.putSerializable("replayList", list);

			Message message = adapter.handler.obtainMessage();
			message.what = 100;
			message.setData(bundle);
			adapter.handler.sendMessage(message);
		} catch (Exception e) {
			adapter.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public final void onJsonSuccess(JSONObject json) {
		try {
			if (workId != 0) {
				OrderInfo order = new OrderInfo();
				order.setLevel(workId);
				// markWorkRead returns the number of rows changed. Only a positive count lowers
				// the unread total by that amount and broadcasts a conversation list refresh.
				int affect = DBManager.getInstance().markWorkRead(order);
				if (affect > 0) {
					DBManager.getInstance().decreaseUnread("20001", affect);
					adapter.context.sendBroadcast(new Intent("com.garsalia.ytx.refresh_conversationlist"));
				}
			}
			if (json.has("isExists")) {
				int isExists = json.getInt("isExists");
				// isExists 1 shows the server's msg and sends 103 instead of 102; any other value,
				// a missing key or an exception ends with 102.
				if (isExists == 1) {
					ToastUtil.show(adapter.context, json.getString("msg"));
					adapter.handler.sendEmptyMessage(103);
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.handler.sendEmptyMessage(102);
	}
}
