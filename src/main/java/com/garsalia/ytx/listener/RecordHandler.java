/*
 * Handler for BackMoneyRecordActivity. Message 2 installs the list sent by RecordLoadCallback and
 * refreshes the adapter. An empty list gets one blank ContactItem, so RecordListAdapter draws its
 * placeholder, and the list view is disabled. Message 101 calls setLastLoading(true) on the list
 * view.
 */
package com.garsalia.ytx.listener;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.ContactItem;

import java.util.List;

@SuppressLint("HandlerLeak")
final class RecordHandler extends Handler {
	final BackMoneyRecordActivity activity;

	RecordHandler(BackMoneyRecordActivity backMoneyRecordActivity) {
		this.activity = backMoneyRecordActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 刷新界面
		case 2:
			activity.recordList = (List<ContactItem>) msg.obj;
			if (activity.recordList.size() == 0) {
				activity.recordList.add(new ContactItem());
				activity.lv_record.setEnabled(false);
			} else {
				activity.lv_record.setEnabled(true);
			}
			activity.adapter.notifyDataSetChanged();
			break;
		
			
		case 101:
			activity.lv_record.setLastLoading(true);
			break;
		default:
			break;
		}
	}
}
