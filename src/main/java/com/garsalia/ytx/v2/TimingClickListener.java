/*
 * Confirms the scheduled-send picker: it reads the chosen date, closes the dialog and shows the
 * time in the timing row.
 */
package com.garsalia.ytx.v2;

import android.view.View;

import com.garsalia.messaging.R;

import java.util.Date;

/** 定时发送的点击事件监听器 */
final class TimingClickListener implements View.OnClickListener {
	
	final SendVoiceActivity activity;
	
	/**
	 * 定时发送的点击事件，显示所选的发送时间
	 * @param sva 语音收发的Activity对象
	 */
	TimingClickListener(SendVoiceActivity sva){
		activity = sva;
	}

	@Override
	public final void onClick(View arg0) {
		activity.dateDialog.clearPickerFocus();
		Date date = activity.dateDialog.getDate();
		activity.dateDialog.dismissDialog();
		activity.layout_timing.setVisibility(View.VISIBLE);
		// The date text comes from Date.toLocaleString, so its form follows the device locale, and
		// it is inserted into the str_timing format string.
		String str_time = String.format(activity.getResources().getString(R.string.str_timing), date.toLocaleString());
		activity.tv_timing.setText(str_time);
	}
}
