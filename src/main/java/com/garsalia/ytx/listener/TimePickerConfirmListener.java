/*
 * Confirms the time picker by reading its hour and minute, dismissing it, showing the formatted
 * time in the close-time label, and sending {hour, minute} to be saved.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import java.util.Date;

final class TimePickerConfirmListener implements View.OnClickListener {
	final TrackSettingActivity activity;

	TimePickerConfirmListener(TrackSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.timePicker.clearPickerFocus();
		Date dt = activity.timePicker.getDate();
		activity.timePicker.dismiss();
		System.out.println("hour = " + dt.getHours() + ", minutes = " + dt.getMinutes());
		activity.tv_close_time.setText(TrackSettingActivity.formatTime(dt.getHours(), dt.getMinutes()));
		TrackSettingActivity.saveSettings(activity, new int[] { dt.getHours(), dt.getMinutes() }, 0, -1);
	}
}
