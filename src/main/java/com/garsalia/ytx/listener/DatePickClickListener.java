package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.ytx.view.DateTimePickerDialog;

/**
 * Opens a date-time picker preset to the current endTime; the clicked view later shows the chosen
 * value.
 */
final class DatePickClickListener implements android.view.View.OnClickListener {

    final AddInstructionActivity activity;

    DatePickClickListener(AddInstructionActivity addinstructionactivity) {
        super();
        activity = addinstructionactivity;
    }

    public final void onClick(View view) {
        activity.datePicker = new DateTimePickerDialog(activity,
                activity.endTime, 0);
        activity.datePicker.setConfirmListener(new DateSelectClickListener(this, view));
        activity.datePicker.showDateDialog();
        // The title is set after the dialog is shown.
        activity.datePicker.setTitleText("选择时间");
    }
}
