/*
 * Confirms the reminder date dialog by reading its date and closing it. It then shows the date on
 * tv_notice in the same format as the bell button and stores it as that view's tag for the submit
 * step.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;

import java.text.SimpleDateFormat;
import java.util.Date;

final class AddRecordNoticeClickListener implements View.OnClickListener {
	final AddRecordActivity activity;

	AddRecordNoticeClickListener(AddRecordActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.dateDialog.clearPickerFocus();
		Date date = activity.dateDialog.getDate();
		activity.dateDialog.dismiss();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
		activity.tv_notice.setText(sdf.format(date));
		activity.tv_notice.setTag(R.id.tv_notice, date);
	}
}
