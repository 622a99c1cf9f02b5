/*
 * Closes UserInfoActivity on any broadcast it receives, without checking the intent's action or
 * extras.
 */
package com.garsalia.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserInfoCloseReceiver extends BroadcastReceiver {
	final UserInfoActivity userInfoActivity;
	
	UserInfoCloseReceiver(UserInfoActivity activity) {
		this.userInfoActivity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		userInfoActivity.finish();;
	}

}
