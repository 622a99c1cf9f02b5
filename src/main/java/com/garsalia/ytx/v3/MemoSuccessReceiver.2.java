package com.garsalia.ytx.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MemoSuccessReceiver extends BroadcastReceiver {

	final ContactRemarkActivity activity;
	
	MemoSuccessReceiver(ContactRemarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any memo saved elsewhere reloads this contact's list.
		if ("com.garsalia.ytx.memosuccess".equals(intent.getAction())) {
			activity.adapter.reload(true, activity.number);
		}
	}

}
