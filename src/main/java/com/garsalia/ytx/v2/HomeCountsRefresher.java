/*
 * Reads the two database contact counts and hands them to the home activity's handler as message
 * 101 (arg1, arg2), so the text views are set on the handler's thread.
 */
package com.garsalia.ytx.v2;

import android.os.Message;

import com.garsalia.ytx.database.DBManager;

final class HomeCountsRefresher implements Runnable {
	
	final HomeActivity activity;

	HomeCountsRefresher(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 更新易通讯和非易通讯通信录联系人量
		int[] counts = DBManager.getInstance().getContactCounts();
		Message msg = activity.handler.obtainMessage(101,counts[0],counts[1]);
		activity.handler.sendMessage(msg);
	}
}
