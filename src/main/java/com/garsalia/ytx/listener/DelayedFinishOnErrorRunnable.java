/*
 * TrackSettingsCallback posts this with a 500 ms delay after a failed request. It closes the
 * settings activity with the app's in and out transition animation.
 */
package com.garsalia.ytx.listener;

import com.garsalia.messaging.R;

final class DelayedFinishOnErrorRunnable implements Runnable {
	final TrackSettingsCallback listener;

	DelayedFinishOnErrorRunnable(TrackSettingsCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.finish();
		listener.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
}
