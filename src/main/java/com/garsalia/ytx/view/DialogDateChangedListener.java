/*
 * Copies each date picked in the dialog's date picker into its result date, with the year shifted
 * by 1900 as java.util.Date expects.
 */
package com.garsalia.ytx.view;

import android.widget.DatePicker;

final class DialogDateChangedListener implements DatePicker.OnDateChangedListener{

	final DateTimePickerDialog dialog;
	
	DialogDateChangedListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}

	public final void onDateChanged(DatePicker view, int year, int month, int day) {
		this.dialog.date.setYear(year - 1900);
        this.dialog.date.setMonth(month);
        this.dialog.date.setDate(day);
	}
}
