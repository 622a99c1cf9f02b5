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
		// Toggles between collapsed (mapState 102, mode 0) and expanded (mapState 101, mode 1).
		if (activity.linear_mapView.getVisibility() == View.VISIBLE) {
			activity.linear_mapView.setVisibility(View.GONE);
			activity.btnChange.setImageResource(R.drawable.icon_arrow_up);
			activity.mapState = 102;
			activity.trackView.showTracks(0, activity.dateList, activity.dateHelper.getCurrentDate());
		} else {
			activity.mapState = 101;
			activity.btnChange.setImageResource(R.drawable.icon_arrow_down);
			activity.trackView.showTracks(1, activity.dateList, activity.dateHelper.getCurrentDate());
			activity.refreshTrackMode(1);
		}
	}
}
