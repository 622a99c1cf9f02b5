/*
 * Listener for the per-group options list. Item 0 opens the name dialog in rename mode (type 4),
 * and item 1 asks for confirmation before deleting. The options dialog is dismissed after either
 * choice.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garsalia.ytx.bean.ScoreEntry;

final class GroupOptionsListener implements DialogInterface.OnClickListener {
    final ManageGroupActivity activity;
    private final ScoreEntry group;

    GroupOptionsListener(ManageGroupActivity paramManageGroupActivity, ScoreEntry paramScoreEntry) {
        this.activity = paramManageGroupActivity;
        this.group = paramScoreEntry;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        switch (paramInt) {
            default:
                break;
            case 0:
                this.activity.showGroupDialog(this.activity, 4, this.group);
                break;
            case 1:
                AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.activity);
                localBuilder.setTitle("删除");
                // The confirmation text is built by formatting the group's label into the
                // str_deltips string resource.
                String str1 = this.activity.getResources().getString(R.string.str_deltips);
                CharSequence localCharSequence = this.group.getLabel();
                Object[] localObject = { localCharSequence };
                String str2 = String.format(str1, localObject);
                localBuilder.setMessage(str2);
                // The delete listener sits on the negative button, which shows the btn_positive
                // text. The positive button shows btn_negative and only closes the dialog, so the
                // labels tell the user which button is which.
                localBuilder.setNegativeButton(R.string.btn_positive, new GroupDeleteConfirmListener(this, this.group));
                localBuilder.setPositiveButton(R.string.btn_negative, null);
                AlertDialog localAlertDialog = localBuilder.create();
                // Touching outside does not close the confirmation, so the user has to pick a
                // button.
                localAlertDialog.setCanceledOnTouchOutside(false);
                localAlertDialog.show();
        }

        // Runs for every item, including indexes other than 0 and 1.
        paramDialogInterface.dismiss();
    }
}
