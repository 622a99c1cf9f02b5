// Part of the location SDK's stand-in (see LocationClient): one fix, from the position setting or
// the platform's providers. Its address, when the option asks for one, is built from the
// coordinates, as no map data can be had here.
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	private final Location location;
	private final boolean withAddress;

	BDLocation(Location location, boolean withAddress) {
		this.location = location;
		this.withAddress = withAddress;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public String getTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(location.getTime()));
	}

	public int getLocType() {
		return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	public int getSatelliteNumber() {
		return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
	}

	public String getAddrStr() {
		if (!withAddress || getLatitude() == Double.MIN_VALUE) {
			return null;
		}
		double lat = getLatitude(), lng = getLongitude();
		return String.format(Locale.US, "%s%.6f° %s%.6f°", lat < 0 ? "南纬" : "北纬", Math.abs(lat),
				lng < 0 ? "西经" : "东经", Math.abs(lng));
	}
}
