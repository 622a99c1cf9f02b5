/*
 * When tapped, opens the help screen with the integer extra type set to 4.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.view.View;

final class ModifyTerminalHelpClickListener implements View.OnClickListener {
	
	final ModifyTerminalActivity activity;

	ModifyTerminalHelpClickListener(ModifyTerminalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,HelpActivity.class);
		intent.putExtra("type", 4);
		activity.startActivity(intent);
	}
	
}
