// Part of the map SDK's stand-in (see GeoCoder): a point's address and the places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult {
	private final String address;

	ReverseGeoCodeResult(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public List<PoiInfo> getPoiList() {
		return new ArrayList<PoiInfo>();
	}
}
