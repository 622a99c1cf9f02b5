/*
 * Handles the two items of the answer option dialog. Item 0 submits the approval with code 2. Item
 * 1 opens contact selection allowing one pick, with positions shown and show type 106. The picked
 * contact comes back to the activity under request code 101.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.ytx.v2.SelectContactsActivity;

final class AnswerOptionDialogListener implements DialogInterface.OnClickListener {
    final AnswerActivity activity;

    AnswerOptionDialogListener(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            activity.submitApproval(2);
            break;
        case 1:
            Intent intent = new Intent(activity,
                    SelectContactsActivity.class);
            intent.putExtra("isShowAllNumber", false);
            intent.putExtra("isShowPosition", true);
            intent.putExtra("showType", 106);
            intent.putExtra("maxChoiceCount", 1);
            activity.startActivityForResult(intent, 101);
            break;
        }
    }
}
