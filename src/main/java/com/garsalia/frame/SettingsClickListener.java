/*
 * Button handler of the first-call notice that opens JYSettingActivity, the settings screen the
 * notice points to; it does not dial.
 */
package com.garsalia.frame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.ytx.v2.JYSettingActivity;

final class SettingsClickListener implements DialogInterface.OnClickListener {

	private final Context context;

	SettingsClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent loginIntent = new Intent(context, JYSettingActivity.class);
		context.startActivity(loginIntent);
	}

}
