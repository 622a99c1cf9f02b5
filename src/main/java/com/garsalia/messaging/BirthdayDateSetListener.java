package com.garsalia.messaging;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the chosen date as year-month-day without zero padding. The picker's month is 0-based, so
 * March gives "2000-3-5".
 */
final class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
	final AddContactActivity activity;

	BirthdayDateSetListener(AddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		String sb = new StringBuilder(String.valueOf(String.valueOf(year)))
				.append("-").append(String.valueOf(monthOfYear + 1))
				.append("-").append(String.valueOf(dayOfMonth)).toString();
		activity.edt_birthday.setText(sb);
	}
}
