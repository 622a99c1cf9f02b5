/*
 * Keeps the calendar marks and the map panel of the track screen in step with the expand state of
 * a collapsible view.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.ytx.view.OnStateChangeListener;

final class MapToggleCallback implements OnStateChangeListener {
	final MapTrackActivity activity;

	MapToggleCallback(MapTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStateChanged(boolean isExpand) {
		// Expanding shows mode 1 and refreshes the map; collapsing sets mode 102 and hides the
		// map.
		if (isExpand) {
			activity.calendarHelper.setMarks(1, activity.selectedDates, activity.pagerListener.getCurrentIndex());
			activity.linear_mapView.setVisibility(View.VISIBLE);
			activity.switchMode(1);
		} else {
			// Only the collapse branch writes mode directly; the expand branch leaves mode to
			// switchMode.
			activity.mode = 102;
			activity.calendarHelper.setMarks(0, activity.selectedDates, activity.pagerListener.getCurrentIndex());
			activity.linear_mapView.setVisibility(View.GONE);
		}
	}
}
