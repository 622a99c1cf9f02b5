/*
 * On a marker tap, finds the first track point of type 1, 2 or 3 at the marker's exact position
 * and shows its info window.
 */
package com.garsalia.ytx.listener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;

final class TrackMarkerClickListener implements BaiduMap.OnMarkerClickListener {
	final MapTrackActivity activity;

	TrackMarkerClickListener(MapTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		for (int i = 0; i < activity.trackPoints.size(); i++) {
			if (activity.trackPoints.get(i).getType() == 1 || activity.trackPoints.get(i).getType() == 3
					|| activity.trackPoints.get(i).getType() == 2) {
				// The marker stands where drawTrack put the point; exact double equality is used.
				if (activity.trackPoints.get(i).getLatitude() == marker.getPosition().latitude
						&& activity.trackPoints.get(i).getLongitude() == marker.getPosition().longitude) {
					activity.showInfoWindow(marker.getPosition(), activity.trackPoints.get(i));
					break;
				}
			}
		}
		// Returning false leaves the tap unconsumed, so the map's own marker handling still runs.
		return false;
	}
}
