/*
 * Button listener of the group name dialog. It reads the typed name and, by the screen's
 * dialogType, renames the given group (4) or adds a new one (5).
 */
package com.garsalia.messaging;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.garsalia.ytx.bean.ScoreEntry;

final class GroupNameDialogListener implements DialogInterface.OnClickListener {
    final ManageGroupActivity activity;
    private final ScoreEntry group;

    GroupNameDialogListener(ManageGroupActivity paramManageGroupActivity, ScoreEntry paramScoreEntry) {
        this.activity = paramManageGroupActivity;
        this.group = paramScoreEntry;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        String str1 = this.activity.groupNameInput.getText().toString().trim();
        // A blank or all-space name is ignored, so nothing changes.
        if (TextUtils.isEmpty(str1)) {
            return;
        } else {
            switch (this.activity.dialogType) {
                default:
                    break;
                case 4:
                    ScoreEntry localScoreEntry = this.group;
                    // The label is set on the shared group object before updateGroup, so the local
                    // copy already carries the new name.
                    localScoreEntry.setLabel(str1);
                    this.activity.updateGroup(this.group);
                    break;
                case 5:
                    this.activity.addGroup(str1);
            }
        }
    }
}
