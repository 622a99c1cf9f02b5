/*
 * Applies a year choice from TargetOptionClickListener's dialog by showing it on tv_setDate. It
 * then reloads the target for the current range, if one has been chosen.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class TargetYearSelectListener implements DialogInterface.OnClickListener {
    final TargetOptionClickListener parent;
    private final String[] years;

    TargetYearSelectListener(TargetOptionClickListener parent, String[] date) {
        this.parent = parent;
        this.years = date;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.tv_setDate.setText(years[which]);

        // A rangeIndex of -1 means no range has been picked yet, so only the label changes.
        if (-1 != parent.activity.rangeIndex)
            AddTargetActivity.loadTarget(parent.activity,
                    parent.activity.targetBean.getExtra().split(",")[parent.activity.rangeIndex]);
    }
}
