/*
 * On confirming logout, marks the group connection inactive and the user logged out, then sends
 * the logout and clear-task broadcasts, opens the guide screen and finishes this activity.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.prefs.UserPrefs;

final class LogoutClickListener implements DialogInterface.OnClickListener {

	LogoutClickListener(MoreActivity_v5 activity) {
		this.activity = activity;
	}

	final MoreActivity_v5 activity;

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		// Both flags are set before the broadcasts are sent, so receivers run after the user is
		// already marked logged out.
		GroupManager.getInstance().setActive(false);
		UserPrefs.setLogin(false);
		activity.sendBroadcast(new Intent("com.garsalia.ytx.needlogout"));
		activity.sendLocalBroadcast(new Intent("com.garsalia.ytx.clearTask"));

		Intent intent = new Intent(activity, GuideActivity_v5.class);
		intent.putExtra("isFromApp", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
