package com.garsalia.ytx.listener;

import android.view.View;

/**
 * The check-in button: a click or a long press checks in, once Wi-Fi has been looked at.
 */
final class CheckInButtonListener implements View.OnClickListener, View.OnLongClickListener {
	final AddCheckInActivity activity;

	CheckInButtonListener(AddCheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AddCheckInActivity.checkWifiAndCheckIn(activity);
	}

	@Override
	public final boolean onLongClick(View v) {
		AddCheckInActivity.checkWifiAndCheckIn(activity);
		// the long press is used up, so no click follows it
		return true;
	}
}
