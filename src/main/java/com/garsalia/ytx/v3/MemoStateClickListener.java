/*
 * Shows a choice dialog of the activity's stage names. MemoStateDialogListener applies the picked
 * entry and dismisses the dialog.
 */
package com.garsalia.ytx.v3;

import android.app.Dialog;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;

final class MemoStateClickListener implements View.OnClickListener {
    final MemoAddActivity activity;

    MemoStateClickListener(MemoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = ToastUtil.showChoiceDialog(MemoAddActivity.getContext(activity), null, activity.stageNames,
                new MemoStateDialogListener(activity));
        dialog.show();
    }
}
