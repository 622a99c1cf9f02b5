/*
 * Copies the hour and minute chosen in the dialog's time picker into its result date and leaves
 * the day as it is.
 */
package com.garsalia.ytx.view;

import android.widget.TimePicker;

final class DialogTimeChangedListener implements TimePicker.OnTimeChangedListener{

final DateTimePickerDialog dialog;
	
	DialogTimeChangedListener(DateTimePickerDialog dialog) {
		this.dialog = dialog;
	}
    public final void onTimeChanged(TimePicker view, int hour, int minute) {
    	this.dialog.date.setHours(hour);
        this.dialog.date.setMinutes(minute);
    }

}
