/*
 * Confirms a date picked in AddGoOutFragment's picker dialog. It reads the date and closes the
 * dialog. It then stores the date as formatted text in the begin or end field chosen by the owning
 * TimeClickListener, and shows a shortened form on the tapped view.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DatePickedListener implements View.OnClickListener {
    private final View view;
    final TimeClickListener parent;

    DatePickedListener(TimeClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        parent.fragment.pickerView.clearPickerFocus();
        Date date = parent.fragment.pickerView.getDate();
        parent.fragment.pickerView.dismissDialog();
        // Stored as text in this form, for example "2015-03-09 14:05:00"; shortenDateTime then shortens
        // it for display.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // TimeClickListener set this flag when it opened the picker for view. It selects which of
        // the fragment's two time fields receives the text.
        if (parent.isBeginTimeSelected) {
            parent.fragment.beginTime = sdf.format(date);
            ((TextView) view).setText(AddGoOutFragment.shortenDateTime(parent.fragment.beginTime));
        } else {
            parent.fragment.endTime = sdf.format(date);
            ((TextView) view).setText(AddGoOutFragment.shortenDateTime(parent.fragment.endTime));
        }

    }
}
