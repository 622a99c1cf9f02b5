/*
 * On success, posts message 0 to the activity's handler so that UserInfoHandler redraws the
 * screen; the response itself is not read.
 */
package com.garsalia.messaging;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class UserInfoRefreshCallback extends BaseNetListener {
	final UserInfoActivity userInfoActivity;
	
	UserInfoRefreshCallback(UserInfoActivity activity) {
		this.userInfoActivity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		userInfoActivity.handler.sendEmptyMessage(0); // 数据加载完成
	}

}
