// Part of the map SDK's stand-in (see com.baidu.mapapi.search.geocode.GeoCoder): a place.
package com.baidu.mapapi.search.core;

public class PoiInfo {
	public String name;
}
