/*
 * Settings button of the stop-time dialog in TrackButtonClickListener. It opens
 * TrackSettingActivity for result and then dismisses the dialog.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.messaging.R;

final class TrackSettingResultDialogListener implements DialogInterface.OnClickListener {
	final TrackButtonClickListener listener;

	TrackSettingResultDialogListener(TrackButtonClickListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(listener.activity.getActivity(), TrackSettingActivity.class);
		// Request code 1 is passed both as an extra and to startActivityForResult, so the settings
		// screen can read which caller opened it.
		intent.putExtra("requestCode", 1);
		listener.activity.startActivityForResult(intent, 1);
		listener.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
		dialog.dismiss();
	}
}
