/*
 * Confirms a date picked in the activity's date dialog. It clears picker focus, reads the date and
 * closes the dialog, then shows the timing row with the date put into the str_timing template in
 * the device locale's format.
 */
package com.garsalia.ytx.v2;

import android.view.View;

import com.garsalia.messaging.R;

import java.util.Date;

//时间选择点击事件
final class DatePickedListener implements View.OnClickListener {
	final SendVoteActivity activity;
	DatePickedListener(SendVoteActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(View arg0) {
		activity.dateDialog.clearPickerFocus();
		Date birthdate = activity.dateDialog.getDate();
		activity.dateDialog.dismissDialog();
		activity.layout_timing.setVisibility(View.VISIBLE);
		String timingStr = String.format(activity.getResources().getString(
				R.string.str_timing), birthdate.toLocaleString());
		activity.tv_timing.setText(timingStr);
	}
}
