/*
 * Clicking tv_beginTime or tv_endTime opens a DateTimePickerDialog seeded with the current begin
 * or end time. The click records which one in beginSelected and attaches a DatePickedListener
 * bound to the clicked view.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.view.DateTimePickerDialog;

final class DateTimePickClickListener implements View.OnClickListener {
    final AddReportActivity activity;
    /**
     * Read by DatePickedListener on confirm to choose between beginTime and endTime.
     */
    public boolean beginSelected;

    DateTimePickClickListener(AddReportActivity activity) {
        this.activity = activity;
        beginSelected = false;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_beginTime:
            activity.extraView = new DateTimePickerDialog(
                    activity.getActivity(), activity.beginTime, 1);
            beginSelected = true;
            break;

        case R.id.tv_endTime:
            activity.extraView = new DateTimePickerDialog(
                    activity.getActivity(), activity.endTime, 1);
            beginSelected = false;
            break;

        default:
            // Other ids return early, so extraView is left unchanged and no dialog is shown.
            return;
        }

        activity.extraView.setConfirmListener(new DatePickedListener(this, v));
        activity.extraView.showDateDialog();
        activity.extraView.setTitleText("选择时间");
    }
}
