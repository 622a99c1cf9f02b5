/*
 * Toggles the track screen's map panel from a button and keeps the arrow icon, mode and calendar
 * marks in step with the panel's visibility.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;

final class MapToggleClickListener implements View.OnClickListener {
	final MapTrackActivity activity;

	MapToggleClickListener(MapTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Toggles between collapsed (mode 102, marks of kind 0) and expanded (mode 101, marks of kind 1).
		if (activity.linear_mapView.getVisibility() == View.VISIBLE) {
			activity.linear_mapView.setVisibility(View.GONE);
			activity.btnChange.setImageResource(R.drawable.icon_arrow_up);
			activity.mode = 102;
			activity.calendarHelper.setMarks(0, activity.selectedDates, activity.pagerListener.getCurrentIndex());
		} else {
			activity.mode = 101;
			activity.btnChange.setImageResource(R.drawable.icon_arrow_down);
			activity.calendarHelper.setMarks(1, activity.selectedDates, activity.pagerListener.getCurrentIndex());
			activity.switchMode(1);
		}
	}
}
