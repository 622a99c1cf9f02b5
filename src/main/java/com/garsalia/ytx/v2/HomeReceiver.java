/*
 * Handles app broadcasts for the home activity. A contacts change refreshes group avatars, asks
 * the conversation list to reload, hides the two dial badges, clears the direct-dial and redial
 * flags and recounts contacts. A selection-count change resyncs user data. A conversation refresh
 * or message-sync result resets the unread badge from the database, and a need-login broadcast
 * sets it to zero.
 */
package com.garsalia.ytx.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.ytx.database.DBManager;

final class HomeReceiver extends BroadcastReceiver {
	
	final HomeActivity activity;

	HomeReceiver(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.garsalia.ytx.contactsChange".equals(action)) {
			// 刷新会话头像
			DBManager.getInstance().refreshGroupAvatars();
			// 发送广播通知会话列表刷新
			activity.sendBroadcast(new Intent("com.garsalia.ytx.refresh_conversationlist"));
			// 通知底栏通信录尚未进行同步
			activity.hideView(activity.message_dial_epr);
			activity.hideView(activity.message_dial_user);
			PhoneCallHelper.isDirectDial = false;
			PhoneCallHelper.isRedialing = false;
			// The counts are read on a new thread and come back through the home handler as
			// message 101.
			new Thread(new ContactsCountRefresher(HomeReceiver.this)).start();
			activity.refreshContactCounts();
		} else if ("com.garsalia.ytx.selChangeCount".equals(action)) {
			activity.syncUserData();
		} else if( "com.garsalia.ytx.refresh_conversationlist".equals(action) || 
				"com.garsalia.ytx.syncmsg_result".equals(action)){
			activity.actionAreaFragment.setUnreadCount(DBManager.getInstance().getTotalUnread());
		} else if ("com.garsalia.ytx.needlogin".equals(action)){
			activity.actionAreaFragment.setUnreadCount(0);
		}
	}
}
