/*
 * Applies load results to the project state list: 101 marks the last page and stops bottom
 * refresh, 102 only stamps the update time, and any other what carries the record list to show.
 */
package com.garsalia.ytx.listener;

import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.OrderInfo;

import java.util.List;

/**
 * 项目对话：消息发送，返回处理
 */
final class ProjectManagerStateHandler extends Handler {
	final ProjectManagerStateActivity activity;

	ProjectManagerStateHandler(ProjectManagerStateActivity projectManagerStateActivity) {
		activity = projectManagerStateActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 101:
			activity.lv_record.setLastLoading(true);
			activity.lv_record.setLoading(2);
			activity.lv_record.setBottomRefresh(false);
			break;
		case 102:
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			break;
		default:
			List<OrderInfo> list = (List<OrderInfo>) msg.obj;
			if (list != null && list.size() != 0) {
				activity.lv_record.setEnabled(true);
			} else {
				// An empty or null result gets one placeholder OrderInfo in activity.recordList,
				// which the adapter draws as the empty image, and the list is disabled so it
				// cannot be tapped.
				activity.recordList.add(new OrderInfo());
				activity.lv_record.setEnabled(false);
			}
			activity.adapter.notifyDataSetChanged();
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			break;
		}
	}
}
