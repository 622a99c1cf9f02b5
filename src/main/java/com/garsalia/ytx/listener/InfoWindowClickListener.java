/*
 * Closes the map's info window when it is tapped, so any click on the popup dismisses it.
 */
package com.garsalia.ytx.listener;

import com.baidu.mapapi.map.InfoWindow;

final class InfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
	final MapTrackActivity activity;

	InfoWindowClickListener(MapTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInfoWindowClick() {
		activity.baiduMap.hideInfoWindow();
	}
}
