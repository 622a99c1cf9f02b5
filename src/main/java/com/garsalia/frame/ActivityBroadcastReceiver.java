/*
 * Routes broadcasts to one JYActivity: the clear-task action finishes that activity, and every
 * other intent goes to its onBroadcastReceiver hook.
 */
package com.garsalia.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityBroadcastReceiver extends BroadcastReceiver {

	final JYActivity activity;
	
	ActivityBroadcastReceiver(JYActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A null action fails this equals test and goes to the hook.
		if ("com.garsalia.ytx.clearTask".equals(action)) {
			activity.finish();
		} else {
			activity.onBroadcastReceiver(context, intent);
		}
	}

}
