/*
 * Confirms a pick from the leave form's date-time dialog. It reads the chosen date, closes the
 * dialog, stores the date in the begin or end field chosen by the parent listener's flag, and
 * shows it on the view that was tapped.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateConfirmClickListener implements View.OnClickListener {
    /**
     * This is the view that opened the picker, not the confirm button passed to onClick; it must
     * be a TextView for the casts below.
     */
    private final View view;
    final AskForLeaveDateClickListener parent;

    DateConfirmClickListener(AskForLeaveDateClickListener askforleavedateclicklistener, View view1) {
        parent = askforleavedateclicklistener;
        view = view1;
    }

    @Override
    public final void onClick(View view1) {
        parent.fragment.pickerDialog.clearPickerFocus();
        Date date = parent.fragment.pickerDialog.getDate();
        parent.fragment.pickerDialog.dismissDialog();
        // A new formatter is made on each click; this constructor uses the device's default locale
        // and time zone.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // Both fields are stored in the "yyyy-MM-dd HH:mm:ss" form, and only the shown text goes
        // through formatToMinute.
        if (parent.beginTimeSelected) {
            parent.fragment.beginTime = simpledateformat.format(date);
            ((TextView) view).setText(AddAskForLeaveFragment.formatToMinute(parent.fragment.beginTime));
        } else {
            parent.fragment.endTime = simpledateformat.format(date);
            ((TextView) view).setText(AddAskForLeaveFragment.formatToMinute(parent.fragment.endTime));
        }
    }
}
