/*
 * Redraws UserInfoActivity on message 0, which UserInfoRefreshCallback posts after a successful
 * request; other codes only reach the base Handler.
 */
package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;

final class UserInfoHandler extends Handler {
	final UserInfoActivity userInfoActivity;
	
	UserInfoHandler(UserInfoActivity activity) {
		this.userInfoActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// 数据刷新完成
				UserInfoActivity.showUserInfo(userInfoActivity);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
