/*
 * Counts the device's local contacts and posts the total to the home handler as message 102 in
 * arg1. arg2 is always 0.
 */
package com.garsalia.ytx.v2;

import android.os.Message;

import com.garsalia.ytx.prefs.ContactLoader;

final class HomePhoneCountLoader implements Runnable {
	final HomeActivity activity;

	HomePhoneCountLoader(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The count stays 0 if the lookup throws, so a zero is still posted and the screen shows
		// 0.
		int contactLocalCount = 0;
		try {
			contactLocalCount = ContactLoader.getLocalContactCount(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 更新手机通讯录联系人量
		Message msg = activity.handler.obtainMessage(102, contactLocalCount, 0);
		activity.handler.sendMessage(msg);
	}
}
