/*
 * Opens a date-time picker seeded with the activity's current endTime. The clicked view is handed
 * to DateSelectClickListener, which writes the chosen value back.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.ytx.view.DateTimePickerDialog;

final class DatePickClickListener implements android.view.View.OnClickListener {

    final AddInstructionActivity activity;

    DatePickClickListener(AddInstructionActivity addinstructionactivity) {
        super();
        activity = addinstructionactivity;
    }

    public final void onClick(View view) {
        // The new dialog replaces any earlier one in inputPanel, and the confirm listener later
        // reads from that field.
        activity.inputPanel = new DateTimePickerDialog(activity,
                activity.endTime, 0);
        activity.inputPanel.setConfirmListener(new DateSelectClickListener(this, view));
        activity.inputPanel.showDateDialog();
        activity.inputPanel.setTitleText("选择时间");
    }
}
