package com.garsalia.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garsalia.frame.PhoneCallHelper;

public class ContactsActivity$DataChangeReceiver extends BroadcastReceiver {
	final ContactsActivity activity;
	public ContactsActivity$DataChangeReceiver(ContactsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Type -1 means the call notice should be cleared; any other value, including a missing
		// extra (which defaults to 0), triggers a reload via message 123.
		int type = intent.getIntExtra("type", 0);
		if (type == -1) {
			activity.newNotice.hide();
			if (null != activity.menuNewNotice)
				activity.menuNewNotice.hide();
			// The shared calling flag is cleared so onResume and the menu do not show the notice
			// again.
			PhoneCallHelper.isCalling = false;
		} else {
			activity.handler.sendEmptyMessage(123);
		}
	}
}
