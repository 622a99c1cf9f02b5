// Part of the map SDK's stand-in (see MapView): a dot on the map, kept but not drawn.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class DotOptions extends OverlayOptions {
	public DotOptions center(LatLng center) {
		return this;
	}

	public DotOptions radius(int radius) {
		return this;
	}

	public DotOptions color(int color) {
		return this;
	}

	@Override
	Overlay create() {
		return new Overlay();
	}
}
