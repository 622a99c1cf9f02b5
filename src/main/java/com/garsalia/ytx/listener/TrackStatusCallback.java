/*
 * Applies a successful start or stop of tracking; the started flag chosen at construction decides
 * which.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.Calendar;

final class TrackStatusCallback extends BaseNetListener {
	final MapDetailActivity activity;
	private final boolean started;

	TrackStatusCallback(MapDetailActivity activity, boolean started) {
		this.activity = activity;
		this.started = started;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		if (started) {
			UserPrefs.setTrackStatus(true);
			// Starting saves the status with the current day of month, and shows the sign icon and
			// stop button in place of the start button.
			UserPrefs.setTrackDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			activity.bt_start_track.setVisibility(View.GONE);
			activity.iv_sign.setVisibility(View.VISIBLE);
			activity.bt_stop_track.setVisibility(View.VISIBLE);
		} else {
			// Stopping clears the status but leaves the saved day unchanged.
			UserPrefs.setTrackStatus(false);
			activity.bt_start_track.setVisibility(View.VISIBLE);
			activity.iv_sign.setVisibility(View.GONE);
			activity.bt_stop_track.setVisibility(View.GONE);
		}
	}
}
