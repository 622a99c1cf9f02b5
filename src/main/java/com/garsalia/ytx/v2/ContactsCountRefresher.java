/*
 * Counts contacts for the home screen. HomeReceiver starts it on a new thread; it reads two
 * contact counts from the database and posts them to the home activity's handler as message 101,
 * in arg1 and arg2.
 */
package com.garsalia.ytx.v2;

import android.os.Message;

import com.garsalia.ytx.database.DBManager;

final class ContactsCountRefresher implements Runnable {
	
	final HomeReceiver receiver;

	ContactsCountRefresher(HomeReceiver receiver) {
		this.receiver = receiver;
	}
	
	public void run() {
		int[] counts = DBManager.getInstance().getContactCounts();
		Message msg = receiver.activity.handler.obtainMessage(101,counts[0],counts[1]);
		receiver.activity.handler.sendMessage(msg);
	}
}
