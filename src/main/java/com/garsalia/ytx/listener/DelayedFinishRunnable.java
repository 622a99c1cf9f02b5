/*
 * TrackSettingsCallback posts this with a 500 ms delay when the response JSON cannot be parsed. It
 * finishes the settings activity and plays the transition animation.
 */
package com.garsalia.ytx.listener;

import com.garsalia.messaging.R;

final class DelayedFinishRunnable implements Runnable {
	final TrackSettingsCallback listener;

	DelayedFinishRunnable(TrackSettingsCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.finish();
		listener.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
}
