/*
 * Dialog button handler that opens the settings screen on top of the vote activity, which stays
 * open underneath; the dialog and button index are unused.
 */
package com.garsalia.ytx.v2;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsListener implements DialogInterface.OnClickListener {
	final SendVoteActivity activity;
	OpenSettingsListener(SendVoteActivity activity) {
		this.activity=activity; 
	}
	@Override
	public void onClick(DialogInterface d, int p) {
		Intent intent=new Intent(activity, JYSettingActivity.class);
		activity.startActivity(intent);
	}
}
