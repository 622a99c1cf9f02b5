/*
 * Applies record list results: what 1 to 7 carry the list for the adapter, 101 marks the last
 * page, and 102 only stamps the update time.
 */
package com.garsalia.ytx.listener;

import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.SalesChance;

import java.util.List;

/**
 * 记录列表的异步消息处理
 */
final class RecordListHandler extends Handler {
	final RecordListActivity activity;

	RecordListHandler(RecordListActivity recordListActivity) {
		activity = recordListActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
			List list = (List) msg.obj;
			if (list.size() == 0) {
				// An empty list gets one SalesChance placeholder and the list view is disabled.
				list.add(new SalesChance());
				activity.lv_record.setEnabled(false);
			} else {
				activity.lv_record.setEnabled(true);
			}
			activity.adapter.setItems(list);
		// Cases 1 to 7 have no break and fall into here, so a new list also stamps the update time
		// and resets loading.
		case 102:
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			break;
		case 101:
			activity.lv_record.setLastLoading(true);
			activity.lv_record.setLoading(2);
			activity.lv_record.setBottomRefresh(false);
			break;
		default:
			break;
		}
	}
}
