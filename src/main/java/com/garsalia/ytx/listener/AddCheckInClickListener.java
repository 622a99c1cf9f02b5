/*
 * Opens the check-in filter dialog on click, unless that dialog already exists and is showing, so
 * repeated taps do not stack dialogs.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class AddCheckInClickListener implements View.OnClickListener {
	final AddCheckInActivity activity;

	AddCheckInClickListener(AddCheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.filterDialog == null || !activity.filterDialog.isShowing()) {
			activity.showFilterDialog();
		}
	}
}
