/*
 * Any button of this dialog submits the approval with code 3; the which argument is ignored.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;

final class AnswerStatusDialogListener implements DialogInterface.OnClickListener {
    final AnswerActivity activity;

    AnswerStatusDialogListener(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.submitApproval(3);
    }
   
}
