/*
 * Closes TrackSettingActivity with result code 1 and no data, and plays the transition animation,
 * so a caller that started it for result receives code 1.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;

final class TrackSettingFinishClickListener implements View.OnClickListener {
	final TrackSettingActivity activity;

	TrackSettingFinishClickListener(TrackSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setResult(1, null);
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
}
