/*
 * Opens the help screen with a type extra of 3 when the attached view is tapped; the current
 * screen stays open.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.view.View;

final class TitleAddListener implements View.OnClickListener {

	final ShowCallNumbersActivity activity;
	TitleAddListener(ShowCallNumbersActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				HelpActivity.class);
		intent.putExtra("type", 3);
		activity.startActivity(intent);
	}

}
