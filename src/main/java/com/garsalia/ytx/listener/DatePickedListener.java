/*
 * Confirm handler for the picker opened by DateTimePickClickListener. It reads the picked date,
 * closes the dialog, and stores the date as the report's begin or end time, chosen by the parent's
 * beginSelected flag.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DatePickedListener implements View.OnClickListener {
    final DateTimePickClickListener parent;
    private final View targetView;

    DatePickedListener(DateTimePickClickListener parent, View view) {
        this.parent = parent;
        this.targetView = view;
    }

    @Override
    public final void onClick(View v) {

        parent.activity.extraView.clearPickerFocus();

        Date date = parent.activity.extraView.getDate();
        parent.activity.extraView.dismissDialog();

        // The stored time keeps seconds in yyyy-MM-dd HH:mm:ss form, while the label shows
        // AddReportActivity.formatDate of that string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if (parent.beginSelected) {
            parent.activity.beginTime = sdf.format(date);

            ((TextView) targetView)
                    .setText(AddReportActivity
                            .formatDate(parent.activity.beginTime));
        } else {
            parent.activity.endTime = sdf.format(date);
            ((TextView) targetView)
                    .setText(AddReportActivity.formatDate(parent.activity.endTime));
        }
    }
}
