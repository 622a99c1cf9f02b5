/*
 * Handles the settings button of the GPS-off dialog shown by TrackButtonClickListener by opening
 * the system location source settings screen.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
	final TrackButtonClickListener listener;

	LocationSettingsDialogListener(TrackButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The screen is started for result with request code 2, which differs from the code 1 used
		// to open the track settings screen.
		listener.activity.startActivityForResult(intent, 2);
	}
}
