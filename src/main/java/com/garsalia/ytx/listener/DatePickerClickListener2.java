/*
 * Handles the two buttons of the check-in filter dialog. The confirm button stores the checkbox
 * state and the picked month in the activity's startDate and endDate, then reloads the first page
 * of records. The cancel button only closes the dialog.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;

final class DatePickerClickListener2 implements android.view.View.OnClickListener {

	DatePickerClickListener2(AddCheckInActivity activity) {
		this.activity = activity;
	}

	final AddCheckInActivity activity;

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.positiveButton:
				activity.datePicker.clearFocus();
				// startDate holds the checkbox flag as "1" or "0", not a date.
				activity.startDate = activity.filterCheckBox.isChecked() ? "1" : "0";
				int year = activity.datePicker.getYear();
				// Picker months start at 0, so index 8 becomes month 9, and endDate ends in
				// "-9-01" with no zero padding.
				int month = activity.datePicker.getMonth() + 1;
				activity.endDate = String.valueOf(year) + "-" + month + "-" + "01";
				activity.recordAdapter.loadPage(true, activity.startDate, activity.endDate);
				if (activity.filterDialog != null) activity.filterDialog.dismiss();
				break;
			case R.id.cancelButton:
				if (activity.filterDialog != null) activity.filterDialog.dismiss();
				break;
		}
	}
}
