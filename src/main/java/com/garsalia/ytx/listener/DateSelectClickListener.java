/*
 * Confirm handler for the picker. It reads the date from the activity's inputPanel, closes the
 * dialog, stores the date as endTime and shows it on the view that opened the picker.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.TextView;

import com.garsalia.ytx.prefs.WorkHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateSelectClickListener implements View.OnClickListener {

    final DatePickClickListener parent;
    /**
     * The view captured at construction is the one updated, not the confirm button passed to
     * onClick. It must be a TextView or the cast fails.
     */
    private final View view;

    DateSelectClickListener(DatePickClickListener datepickclicklistener,
                            View view) {
        super();
        parent = datepickclicklistener;
        this.view = view;
    }

    public final void onClick(View view) {
        parent.activity.inputPanel.clearPickerFocus();
        Date date = parent.activity.inputPanel.getDate();

        parent.activity.inputPanel.dismissDialog();
        SimpleDateFormat simpledateformat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // endTime keeps the full yyyy-MM-dd HH:mm:ss string, which SendInstructionClickListener
        // checks against the current time; the label only shows WorkHelper's minute form.
        String str = simpledateformat.format(date);
        parent.activity.endTime = str;
        TextView textView = (TextView) this.view;
        textView.setText(WorkHelper.formatDateTimeMinute(str));
    }
}
