package com.garsalia.messaging;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.listener.CustomerContactsListActivity;

/**
 * Choice 0 picks contacts, up to 300; choice 1 picks customer contacts. Both return through
 * request code 30.
 */
final class RecipientChoiceListener implements DialogInterface.OnClickListener {
	final SendMessageActivity activity;

	RecipientChoiceListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Intent intent = null;
		switch (i) {
		case 0: {
			intent = new Intent(activity, SelectContactsActivity.class);
			intent.putExtra("isNeedConvert", true);
			intent.putExtra("maxChoiceCount", 300);
			break;
		}
		case 1: {
			intent = new Intent(activity, CustomerContactsListActivity.class);
			intent.putExtra("sendMessage", true);
			intent.putExtra("type", 2);
			break;
		}
		}
		// Any other index leaves intent null when it reaches startActivityForResult.
		activity.startActivityForResult(intent, 30);
	}
}
