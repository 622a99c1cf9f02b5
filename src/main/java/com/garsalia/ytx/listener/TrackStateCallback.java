/*
 * Network callback for a start or stop tracking request from TrackActivity. On success it stores
 * the new status in preferences and swaps the two buttons. The button for the next action gets the
 * red background, white text and stays clickable, and the other turns grey and is disabled.
 * Failure is left to the base listener.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.Calendar;

final class TrackStateCallback extends BaseNetListener {
	final TrackActivity activity;

	private final boolean started;

	TrackStateCallback(TrackActivity activity, boolean started) {
		this.activity = activity;
		this.started = started;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		if (started) {
			UserPrefs.setTrackStatus(true);
			// Only the day of the month is stored, so the same number recurs in later months.
			UserPrefs.setTrackDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

			activity.btn_start.setBackgroundResource(R.drawable.btn_bg_grey);
			activity.btn_start.setTextColor(activity.getResources().getColor(R.color.color_3));
			activity.btn_start.setClickable(false);
			activity.btn_stop.setBackgroundResource(R.drawable.btn_bg_red_seletor);
			activity.btn_stop.setTextColor(activity.getResources().getColor(R.color.white));
			activity.btn_stop.setClickable(true);
		} else {
			UserPrefs.setTrackStatus(false);

			activity.btn_stop.setBackgroundResource(R.drawable.btn_bg_grey);
			activity.btn_stop.setTextColor(activity.getResources().getColor(R.color.color_3));
			activity.btn_stop.setClickable(false);
			activity.btn_start.setBackgroundResource(R.drawable.btn_bg_red_seletor);
			activity.btn_start.setTextColor(activity.getResources().getColor(R.color.white));
			activity.btn_start.setClickable(true);
		}
		activity.refreshButtons();
	}
}
