/*
 * Applies a track data reply to the track screen. It stores subordinates, distance, track points
 * and marked dates, then RefreshMode picks the follow-up: INIT_VIEW resets currentMonth and
 * redraws the calendar page, CLICK_VIEW expands or collapses by mode, and NONE only refreshes
 * marks.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.MapPoint;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

final class TrackDataCallback extends BaseNetListener {
	final MapTrackActivity activity;
	private final RefreshMode mode;

	TrackDataCallback(MapTrackActivity activity, RefreshMode mode) {
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			activity.parseSubList(response.json);

			// distance arrives as an integer and is divided by 1000.0, so 2500 becomes 2.5.
			activity.distance = response.json.getInt("distance") / 1000.0;
			JSONArray dateArray = response.json.getJSONArray("dateList");
			activity.trackPoints = MapPoint.parseList(response.json);
			activity.selectedDates = new ArrayList<String>();
			for (int i = 0; i < dateArray.length(); i++) {
				activity.selectedDates.add(dateArray.getString(i));
			}

			switch (mode) {
			case INIT_VIEW:
				// A null currentMonth makes the next calendar page change skip its request in
				// DatePickListener.
				activity.currentMonth = null;
				activity.calendarHelper.refreshPage(activity.selectedDates, activity.pagerListener.getCurrentIndex());
				activity.updateTabs(100);
				activity.switchMode(0);
				break;

			case CLICK_VIEW:
				if (activity.mode == 102) {
					activity.calendarHelper.setMarks(0, activity.selectedDates, activity.pagerListener.getCurrentIndex());
					activity.linear_mapView.setVisibility(View.GONE);
				} else {
					activity.calendarHelper.setMarks(1, activity.selectedDates, activity.pagerListener.getCurrentIndex());
					activity.updateTabs(101);
					activity.switchMode(1);
				}
				break;

			default:
				// NONE replies come from calendar paging, so they keep only the dates: the track
				// points are discarded and marks are refreshed only in collapsed mode 102.
				activity.trackPoints.clear();
				if (activity.mode == 102) {
					activity.calendarHelper.setMarks(0, activity.selectedDates, activity.pagerListener.getCurrentIndex());
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
