/*
 * Once the map has loaded, fits the camera to the span of the track overlays and then adds them to
 * the map.
 */
package com.garsalia.ytx.listener;

import com.baidu.mapapi.map.BaiduMap;

final class MapLoadedCallback implements BaiduMap.OnMapLoadedCallback {
	final MapTrackActivity activity;

	MapLoadedCallback(MapTrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onMapLoaded() {
		activity.trackOverlayManager.zoomToSpan();
		activity.trackOverlayManager.addToMap();
	}
}
