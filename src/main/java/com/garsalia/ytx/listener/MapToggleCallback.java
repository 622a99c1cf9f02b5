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
		// Expanding shows mode 1 and refreshes the map; collapsing sets mapState 102 and hides the
		// map.
		if (isExpand) {
			activity.trackView.showTracks(1, activity.dateList, activity.dateHelper.getCurrentDate());
			activity.linear_mapView.setVisibility(View.VISIBLE);
			activity.refreshTrackMode(1);
		} else {
			activity.mapState = 102;
			activity.trackView.showTracks(0, activity.dateList, activity.dateHelper.getCurrentDate());
			activity.linear_mapView.setVisibility(View.GONE);
		}
	}
}
