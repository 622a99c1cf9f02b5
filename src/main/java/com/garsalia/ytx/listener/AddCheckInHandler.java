/*
 * Applies results posted to AddCheckInActivity's handler. Message 100 carries a serialized list of
 * Selection records under "checkList" that replaces the activity's recordList and refreshes the
 * adapter, then runs on into the 102 path, which stamps the list's update time and ends loading.
 * Message 101 ends loading and turns bottom refresh off.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.bean.Selection;

import java.util.ArrayList;

final class AddCheckInHandler extends Handler {

	final AddCheckInActivity activity;

	AddCheckInHandler(AddCheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Bundle data = msg.getData();
			activity.recordList = (ArrayList<Selection>) data
					.getSerializable("checkList");
			// A null or empty list is replaced by one Selection after reset(), so the adapter
			// always gets at least one row.
			if (activity.recordList == null || activity.recordList.isEmpty()) {
				activity.recordList = new ArrayList<Selection>();
				Selection selection = new Selection();
				selection.reset();
				activity.recordList.add(selection);
			}
			activity.recordAdapter.setCheckIns(activity.recordList);
			// fall through
		case 102:
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			break;
		case 101:
			activity.lv_record.setLoading(2);
			activity.lv_record.setBottomRefresh(false);
			break;
		default:
			break;
		}
	}
}
