/*
 * Calls the home activity's onHomeUpdate for every broadcast it receives, ignoring the intent's
 * action and extras. Which broadcasts arrive depends on how it is registered.
 */
package com.garsalia.ytx.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HomeUpdateReceiver extends BroadcastReceiver {
	final HomeActivity_v5 activity;

	HomeUpdateReceiver( HomeActivity_v5 activity ) {
		this.activity = activity;
	}
	@Override
	public final void onReceive( final Context context, final Intent intent ) {
		activity.onHomeUpdate();
	}
}
