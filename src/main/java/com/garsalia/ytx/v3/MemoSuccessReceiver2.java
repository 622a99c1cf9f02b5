/*
 * Reloads the remark list for the current contact when the memo-success broadcast arrives. Intents
 * with any other action are ignored.
 */
package com.garsalia.ytx.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MemoSuccessReceiver2 extends BroadcastReceiver {

	final ContactRemarkActivity activity;
	
	MemoSuccessReceiver2(ContactRemarkActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.garsalia.ytx.memosuccess".equals(intent.getAction())) {
			activity.adapter.loadPage(true, activity.contactId);
		}
	}

}
