// Part of the map SDK's stand-in (see MapView): a line through points, kept but not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {
	public PolylineOptions color(int color) {
		return this;
	}

	public PolylineOptions width(int width) {
		return this;
	}

	public PolylineOptions zIndex(int zIndex) {
		return this;
	}

	public PolylineOptions points(List<LatLng> points) {
		return this;
	}

	@Override
	Overlay create() {
		return new Overlay();
	}
}
