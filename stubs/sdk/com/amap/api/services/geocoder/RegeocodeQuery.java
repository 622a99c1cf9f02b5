// Part of AMap's geocoding stand-in (see GeocodeSearch): the point to look up, within a radius.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
	final LatLonPoint point;

	public RegeocodeQuery(LatLonPoint point, float radius, String coordinateType) {
		this.point = point;
	}
}
