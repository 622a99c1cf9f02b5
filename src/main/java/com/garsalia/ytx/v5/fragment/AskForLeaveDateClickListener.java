/*
 * Opens a date-time picker for either the begin or the end field of the leave form, seeded with
 * that field's current value. It records which field was tapped so that DateConfirmClickListener
 * can write the picked date back to the right fragment field and view.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.view.DateTimePickerDialog;

final class AskForLeaveDateClickListener implements View.OnClickListener {
    /**
     * DateConfirmClickListener reads this to choose between beginTime and endTime. The same
     * instance serves both views, so each tap overwrites it.
     */
    public boolean beginTimeSelected;
    final AddAskForLeaveFragment fragment;

    AskForLeaveDateClickListener(AddAskForLeaveFragment addaskforleavefragment) {
        fragment = addaskforleavefragment;
        beginTimeSelected = false;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.tv_beginTime:
            fragment.pickerDialog = new DateTimePickerDialog(fragment.getActivity(), fragment.beginTime);
            beginTimeSelected = true;
            break;
        case R.id.tv_endTime:
            fragment.pickerDialog = new DateTimePickerDialog(fragment.getActivity(), fragment.endTime);
            beginTimeSelected = false;
            break;
        default:
            // Other views get no dialog, so the shared pickerDialog is left as it was and no
            // confirm listener is wired.
            return;
        }
        fragment.pickerDialog.setConfirmListener(new DateConfirmClickListener(this, view));
        fragment.pickerDialog.showDateDialog();
        fragment.pickerDialog.setTitleText("选择时间");
    }
}
