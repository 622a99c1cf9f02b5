package com.garsalia.ytx.listener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Takes the first fix after a check-in starts the location client: stops the client, keeps the
 * position and uploads the check-in. A failed fix (Double.MIN_VALUE coordinates) leaves 0,0, which
 * the upload reports as a failed location.
 */
final class LocationReceiver implements BDLocationListener {
	final AddCheckInActivity activity;

	LocationReceiver(AddCheckInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceiveLocation(BDLocation location) {
		activity.locationClient.stop();
		boolean failed = location == null || location.getLatitude() == Double.MIN_VALUE
				|| location.getLongitude() == Double.MIN_VALUE;
		activity.latitude = failed ? 0 : location.getLatitude();
		activity.longitude = failed ? 0 : location.getLongitude();
		activity.uploadCheckIn();
	}
}
