/*
 * Confirms the scheduled-send time by reading the date from the shared static dialog after
 * clearing picker focus. It then closes the dialog and shows the time, in locale format, in the
 * now-visible timing row.
 */
package com.garsalia.ytx.v3;

import android.view.View;

import com.garsalia.messaging.R;

import java.util.Date;

/**
 * 定时传真
 */
final class TimingClickListener implements View.OnClickListener {
	
	final SendFaxActivity activity;

	TimingClickListener(SendFaxActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {// 时间选择的对话框
		SendFaxActivity.dateDialog.clearPickerFocus();
		Date date = SendFaxActivity.dateDialog.getDate();
		SendFaxActivity.dateDialog.dismissDialog();
		activity.layout_timing.setVisibility(View.VISIBLE);
		String timing = String.format(activity.getResources().getString(R.string.str_timing), date.toLocaleString());
		activity.tv_timing.setText(timing);
	}
}
