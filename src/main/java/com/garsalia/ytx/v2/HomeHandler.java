/*
 * Applies posted count updates to the home screen's text views. Message 101 sets the epr and user
 * address-book counts from arg1 and arg2. Message 102 sets the phone contact count from arg1.
 * Other codes are ignored.
 */
package com.garsalia.ytx.v2;

import android.os.Handler;
import android.os.Message;

final class HomeHandler extends Handler {
	
	final HomeActivity activity;

	HomeHandler(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 101: // 更新易通讯和非易通讯通信录联系人量
			int epr = msg.arg1;
			int user = msg.arg2;
			activity.tv_book_epr.setText(epr + "人");
			activity.tv_book_user.setText(user + "人");
			break;
		case 102:
			int phone_contacts = msg.arg1;
			activity.tv_book_phone.setText(phone_contacts + "人");
			break;
		}
	}
}
