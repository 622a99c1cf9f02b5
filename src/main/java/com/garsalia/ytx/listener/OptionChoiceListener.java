/*
 * Handles a pick in one of TrackSettingActivity's list dialogs. choiceType 1 is the track times
 * list and 2 is the upload interval list. The listener stores the chosen index, shows its label,
 * and passes the matching value on for saving.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

import com.garsalia.frame.log.Logger;

final class OptionChoiceListener implements DialogInterface.OnClickListener {
	final TrackSettingActivity activity;

	int choiceType;

	public OptionChoiceListener(TrackSettingActivity activity, int choiceType) {
		this.activity = activity;
		this.choiceType = choiceType;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (choiceType) {
			case 1:
				// which is the tapped row and is used directly as an index into both the label and
				// value arrays, so those arrays must share the dialog's order and length.
				activity.timeIndex = which;
				activity.tv_times.setText(activity.timeLabels[which]);
				// The log multiplies by 60 only for its output. The unscaled array value is what
				// is passed on to be saved.
				Logger.printLine(" ----- seconds = " + activity.timeValues[activity.timeIndex] * 60);
				TrackSettingActivity.saveSettings(activity, null, activity.timeValues[activity.timeIndex], -1);
				break;
			case 2:
				activity.uploadIndex = which;
				activity.tv_upload_time.setText(activity.uploadLabels[which]);
				Logger.printLine(" ----- seconds = " + activity.uploadValues[activity.uploadIndex] * 60);
				TrackSettingActivity.saveUploadInterval(activity, activity.uploadValues[activity.uploadIndex]);
				break;
			default:
				break;
		}
	}
}
