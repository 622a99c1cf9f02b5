/*
 * Opens a date-time picker for the tv_getDate field when that view is clicked, and ignores every
 * other view id.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.view.DateTimePickerDialog;

final class DateClickListener implements View.OnClickListener {
	final AddBackMoneyRecordActivity activity;

	DateClickListener(AddBackMoneyRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getDate:
			// The picker starts from the text currently shown in tv_getDate and is stored in the
			// activity's progressView field.
			activity.progressView = new DateTimePickerDialog(activity.getActivity(), activity.tv_getDate.getText().toString(), 1);
			// The confirm listener receives this listener and the clicked view.
			activity.progressView.setConfirmListener(new DateSetClickListener(this, v));
			activity.progressView.showDateDialog();
			activity.progressView.setTitleText("选择时间");
			break;

		default:
			break;
		}
	}
}
