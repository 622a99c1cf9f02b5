/*
 * Broadcast receiver constructed with the CallingActivity it belongs to, which it keeps in a field
 * for its onReceive override.
 */
package com.garsalia.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CallingStateReceiver extends BroadcastReceiver {
	final CallingActivity callingActivity;
	
	CallingStateReceiver(CallingActivity activity) {
		this.callingActivity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		
	}

}
