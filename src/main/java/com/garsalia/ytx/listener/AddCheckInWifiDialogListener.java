/*
 * Dialog handler that tries to switch Wi-Fi on before checking in.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class AddCheckInWifiDialogListener implements
		DialogInterface.OnClickListener {

	final AddCheckInActivity activity;

	AddCheckInWifiDialogListener(AddCheckInActivity _act) {
		activity = _act;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// If switching on succeeds, check-in runs at once; otherwise the system Wi-Fi settings
		// open and the activity is marked to check in later. With no WifiManager, the dialog is
		// only dismissed.
		if (activity.wifiManager != null) {
			boolean result = activity.wifiManager.setWifiEnabled(true);
			if (result) {
				activity.checkIn();
			} else {
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				activity.startActivity(intent);
				AddCheckInActivity.setPendingCheckIn(activity);
			}
		}
		dialog.dismiss();
	}
}
