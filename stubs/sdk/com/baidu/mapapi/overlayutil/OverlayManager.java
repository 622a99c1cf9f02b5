// Part of the map SDK's stand-in (see com.baidu.mapapi.map.MapView): puts a set of overlays, which
// the subclass gives, on a map and moves the map to the middle of their markers. Without a map it
// does nothing.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final List<Overlay> added = new ArrayList<Overlay>();

	public OverlayManager(BaiduMap map) {
		this.map = map;
	}

	public abstract List<OverlayOptions> getOverlayOptions();

	public final void addToMap() {
		if (map == null) {
			return;
		}
		for (OverlayOptions options : getOverlayOptions()) {
			added.add(map.addOverlay(options));
		}
	}

	public final void zoomToSpan() {
		double north = -90, south = 90, east = -180, west = 180;
		for (Overlay overlay : added) {
			if (overlay instanceof Marker) {
				LatLng p = ((Marker) overlay).getPosition();
				north = Math.max(north, p.latitude);
				south = Math.min(south, p.latitude);
				east = Math.max(east, p.longitude);
				west = Math.min(west, p.longitude);
			}
		}
		if (map != null && north >= south) {
			map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((north + south) / 2, (east + west) / 2)));
		}
	}
}
