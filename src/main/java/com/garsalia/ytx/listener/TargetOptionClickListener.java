/*
 * Opens list dialogs on the target screen. tv_setRange lists the comma-separated entries of the
 * target bean's detail. tv_setDate offers the stored target year and the year after it.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

final class TargetOptionClickListener implements View.OnClickListener {
    final AddTargetActivity activity;

    TargetOptionClickListener(AddTargetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_setRange:
            ToastUtil.createListDialog(activity, "选择范围",
                    activity.targetBean.getDetail().split(","),
                    new TargetRangeSelectListener(this)).show();
            break;

        case R.id.tv_setDate:
            // No dialog opens while targetYear is empty; a non-numeric value makes parseInt throw.
            if (!TextUtils.isEmpty(activity.targetYear)) {
                final int year = Integer.parseInt(activity.targetYear);
                // A target year Y yields the choices Y and Y+1, both as strings.
                final String[] dates = new String[] { year + "", (year + 1) + "" };

                ToastUtil.createListDialog(activity, "选择年份",
                        dates, new TargetYearSelectListener(this, dates)).show();
            }
            break;

        default:
            break;
        }
    }
}
