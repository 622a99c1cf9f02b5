/*
 * Refreshes the work record list on the main thread when it receives message 1; other messages are
 * ignored.
 */
package com.garsalia.ytx.listener;

import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.OrderInfo;

final class WorkRecordListHandler extends Handler {

	final WorkRecordListActivity activity;

	WorkRecordListHandler(WorkRecordListActivity _act) {
		activity = _act;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what == 1) {
			// An empty result gets one blank record and the list is disabled, so one blank row
			// shows and taps are blocked.
			if (activity.records.size() == 0) {
				activity.records.add(new OrderInfo());
				activity.lv_record.setEnabled(false);
			} else {
				activity.lv_record.setEnabled(true);
			}
			activity.adapter.updateItems(activity.records);
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
		}
	}
}
