/*
 * Maps the entry picked in the stage dialog to the activity's stage number and label.
 */
package com.garsalia.ytx.v3;

import android.content.DialogInterface;

final class MemoStateDialogListener implements DialogInterface.OnClickListener {
    final MemoAddActivity activity;

    MemoStateDialogListener(MemoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Entry 0 clears the stage to -1, and entries 1 to 3 store which-1: picking 2 stores 1 and
        // shows two spaces plus stageNames[2]. Any other entry changes nothing, but the dialog is
        // still dismissed.
        switch (which) {
            case 0:
                activity.tv_state.setText("");
                activity.currentStage = -1;
                break;
            case 1:
                activity.currentStage = 0;
                activity.tv_state.setText("  " + activity.stageNames[which]);
                break;
            case 2:
                activity.currentStage = 1;
                activity.tv_state.setText("  " + activity.stageNames[which]);
                break;
            case 3:
                activity.currentStage = 2;
                activity.tv_state.setText("  " + activity.stageNames[which]);
                break;
        }
        dialog.dismiss();
    }
}
