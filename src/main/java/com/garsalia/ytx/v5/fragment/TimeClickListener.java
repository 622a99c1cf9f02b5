/*
 * Opens a date-time picker for AddGoOutFragment's begin or end time field, seeded with that
 * field's current value. It records which field was tapped in isBeginTimeSelected. It hands itself
 * and the tapped view to a DatePickedListener, which writes the confirmed date back.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.messaging.R;
import com.garsalia.ytx.view.DateTimePickerDialog;

// 开始时间、结束时间监听
final class TimeClickListener implements OnClickListener {
    final AddGoOutFragment fragment;
    /**
     * Read by DatePickedListener to decide whether the confirmed date goes to beginTime or
     * endTime.
     */
    public boolean isBeginTimeSelected;

    TimeClickListener(AddGoOutFragment fragment) {
        this.fragment = fragment;
        isBeginTimeSelected = false;
    }

    @Override
    public final void onClick(View v) {
        // Any other view id returns before a listener is attached, so pickerView is only
        // shown for the two time fields.
        switch (v.getId()) {

        case R.id.tv_beginTime:

            // 初始化时间选择器
            fragment.pickerView = new DateTimePickerDialog(
                    fragment.getActivity(), fragment.beginTime);
            isBeginTimeSelected = true;
            break;

        case R.id.tv_endTime:
            // 初始化时间选择器
            fragment.pickerView = new DateTimePickerDialog(
                    fragment.getActivity(), fragment.endTime);
            isBeginTimeSelected = false;
            break;

        default:
            return;
        }

        // Each tap builds a new picker, so the confirm listener is attached to it every time
        // before it is shown.
        fragment.pickerView.setConfirmListener(new DatePickedListener(this, v));
        fragment.pickerView.showDateDialog();
        fragment.pickerView.setTitleText("选择时间");
    }

}
