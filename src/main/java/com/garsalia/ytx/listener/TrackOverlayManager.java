package com.garsalia.ytx.listener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.overlayutil.OverlayManager;

import java.util.List;

/**
 * Feeds the activity's overlays list to the overlay manager; the list is read when overlays
 * are added.
 */
final class TrackOverlayManager extends OverlayManager {
	final MapTrackActivity activity;

	TrackOverlayManager(MapTrackActivity activity, BaiduMap baiduMap) {
		super(baiduMap);
		this.activity = activity;
	}

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		return activity.overlays;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves marker clicks to other listeners.
		return false;
	}
}
