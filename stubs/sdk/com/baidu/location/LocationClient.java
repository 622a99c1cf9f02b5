// Stand-in for the location SDK's client, which can't be had here (it reads the device). The
// position comes from one setting, the system property app.location ("latitude,longitude"), read
// afresh for each fix; a setting that names no position gives a failed fix, whose coordinates are
// both Double.MIN_VALUE. Without the setting the client hands on to the platform's LocationManager, asking
// each enabled provider (GPS only when the option opens it) for updates at the option's scan span.
// Each fix reaches the registered listeners on the main thread as a BDLocation: a fix of the
// setting once, and again every scan span when the option sets one of a second or more. The
// coordinates are given as they come; no offset of the SDK's coordinate types is applied.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
	/** The setting that names the device's position. */
	static final String SETTING = "app.location";

	private final LocationManager manager;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;
	private final Runnable settingFix = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			String[] position = System.getProperty(SETTING, "").split(",");
			try {
				fix.setLatitude(Double.parseDouble(position[0].trim()));
				fix.setLongitude(Double.parseDouble(position[1].trim()));
			} catch (RuntimeException e) {
				// no position: the fix says so with the smallest double in both coordinates
				fix.setLatitude(Double.MIN_VALUE);
				fix.setLongitude(Double.MIN_VALUE);
			}
			fix.setTime(System.currentTimeMillis());
			onLocationChanged(fix);
			if (started && option.scanSpan >= 1000) {
				main.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		if (System.getProperty(SETTING) != null) {
			main.post(settingFix);
			return;
		}
		for (String provider : manager.getProviders(true)) {
			if (option.openGps || !LocationManager.GPS_PROVIDER.equals(provider)) {
				manager.requestLocationUpdates(provider, option.scanSpan, 0, this, Looper.getMainLooper());
			}
		}
	}

	public void stop() {
		started = false;
		main.removeCallbacks(settingFix);
		manager.removeUpdates(this);
	}

	public boolean isStarted() {
		return started;
	}

	@Override
	public void onLocationChanged(Location location) {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			listener.onReceiveLocation(new BDLocation(location, option.withAddress));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
