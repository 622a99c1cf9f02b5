/*
 * Applies a range choice. It shows the picked detail entry, stores its position in rangeIndex, and
 * loads the target for the extra entry at the same position. The detail and extra comma lists must
 * therefore line up entry for entry.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class TargetRangeSelectListener implements DialogInterface.OnClickListener {
    final TargetOptionClickListener parent;

    TargetRangeSelectListener(TargetOptionClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parent.activity.tv_setRange.setText(parent.activity.targetBean.getDetail()
                .split(",")[which]);
        parent.activity.rangeIndex = which;

        AddTargetActivity.loadTarget(parent.activity,
                parent.activity.targetBean.getExtra().split(",")[which]);
    }
}
