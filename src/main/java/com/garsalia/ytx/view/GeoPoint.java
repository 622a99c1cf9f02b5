package com.garsalia.ytx.view;

/**
 * A point on the map, longitude first.
 */
public final class GeoPoint {
	public final double longitude;
	public final double latitude;

	public GeoPoint(double longitude, double latitude) {
		this.longitude = longitude;
		this.latitude = latitude;
	}

	/**
	 * The direction from one point to another in degrees, clockwise from north: 0 north, 90 east.
	 */
	public static double angleBetween(GeoPoint from, GeoPoint to) {
		double east = (to.longitude - from.longitude) * Math.cos(Math.toRadians((from.latitude + to.latitude) / 2));
		return Math.toDegrees(Math.atan2(east, to.latitude - from.latitude));
	}
}
