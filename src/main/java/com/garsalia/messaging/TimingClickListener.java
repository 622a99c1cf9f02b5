package com.garsalia.messaging;

import android.view.View;

import java.util.Date;

/**
 * Confirms the timing dialog. The selection must be committed before getDate(), or the date may
 * not reflect the pickers.
 */
final class TimingClickListener implements View.OnClickListener {
	final SendMessageActivity activity;

	TimingClickListener(SendMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.timingDialog.clearPickerFocus();
		Date date = activity.timingDialog.getDate();
		activity.timingDialog.dismissDialog();
		activity.layout_timing.setVisibility(View.VISIBLE);
		// str_timing must hold a single %s, which receives the locale-formatted date.
		String timeString = String.format(
				activity.getResources().getString(R.string.str_timing),
				date.toLocaleString());
		activity.tv_timing.setText(timeString);
	}
}
