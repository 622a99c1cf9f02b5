/*
 * Updates FileRecordActivity's list footer from messages. Message 101 marks the last page, ends
 * loading and disables bottom paging. Message 102 records an update time and ends loading. Other
 * codes are ignored.
 */
package com.garsalia.ytx.listener;

import android.os.Handler;
import android.os.Message;

final class FileRecordHandler extends Handler {
	final FileRecordActivity activity;

	FileRecordHandler(FileRecordActivity activity) {
		this.activity = activity;
	}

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
		}
	}
}
