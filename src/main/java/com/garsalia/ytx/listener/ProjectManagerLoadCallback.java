/*
 * Receives a page of project states, replaces activity.recordList with parseData's result and
 * hands that list to the handler for display. Both success paths mark the project's work as read
 * in the local database (onJsonSuccess only for a non-zero id); when rows changed, the unread
 * count of conversation "20001" drops by that number and the conversation list is told to refresh.
 * onSuccess also fills the header with member count, title and linked customer, while
 * onJsonSuccess shows an "isExists" message and may close the screen.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载项目数据
 */
final class ProjectManagerLoadCallback extends BaseNetListener {
	final ProjectManagerAdapter adapter;
	private final boolean refresh;

	ProjectManagerLoadCallback(ProjectManagerAdapter projectManagerAdapter,
			boolean refresh) {
		adapter = projectManagerAdapter;
		this.refresh = refresh;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			adapter.activity.recordList = adapter.activity.parseData(response.json, refresh);
			// A new Message has what 0, so ProjectManagerStateHandler takes its default branch and
			// refreshes the list.
			Message message = new Message();
			message.obj = adapter.activity.recordList;
			adapter.activity.handler.sendMessage(message);
			OrderInfo workBean = new OrderInfo(); // 定为已读变量
			// The read marker is an OrderInfo whose level carries the project id.
			workBean.setLevel(adapter.activity.workBean.getId());
			int resultCount = DBManager.getInstance().markWorkRead(
					workBean);
			// 并且记得更新会话表后发送更新广播通知
			if (resultCount > 0) {
				DBManager.getInstance().decreaseUnread(
						"20001", resultCount);
				adapter.activity.sendBroadcast(new Intent(
						"com.garsalia.ytx.refresh_conversationlist"));
			}
			adapter.activity.tv_projectNum.setText(Html
					.fromHtml("项目成员 <font color='"
							+ adapter.activity
									.getResources()
									.getColor(
											R.color.color_1)
							+ "'>" + adapter.activity.userCount + "人</font>"));
			adapter.activity.tv_projectName.setText(adapter.activity.workBean
					.getTitle());
			// The else branch does not call setEnabled, so tv_customer keeps whatever enabled
			// state it had.
			if (TextUtils.isEmpty(adapter.activity.workBean
					.getCustomName())) {
				adapter.activity.tv_customer.setText("暂无关联客户");
				adapter.activity.tv_customer.setEnabled(false);
			} else {
				adapter.activity.tv_customer.setText("关联客户:"
						+ adapter.activity.workBean
								.getCustomName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public final void onJsonSuccess(JSONObject jsonResponse) {
		try {
			if (adapter.activity.workBean.getId() != 0) {
				OrderInfo workBean = new OrderInfo(); // 定为已读变量
				workBean.setLevel(adapter.activity.workBean.getId());
				int resultCount = DBManager.getInstance()
						.markWorkRead(workBean);
				// 并且记得更新会话表后发送更新广播通知
				if (resultCount > 0) {
					DBManager.getInstance().decreaseUnread(
							"20001", resultCount);
					adapter.activity.sendBroadcast(new Intent(
							"com.garsalia.ytx.refresh_conversationlist"));
				}
			}
			if (jsonResponse.has("isExists")) {
				int isExists = jsonResponse.getInt("isExists");
				String msg = jsonResponse.getString("msg");
				ToastUtil.showToast(adapter.activity, msg);
				// isExists 1 closes the screen after the toast; other values only show the
				// message.
				if (isExists == 1) {
					adapter.activity.finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
