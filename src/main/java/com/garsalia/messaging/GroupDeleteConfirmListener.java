/*
 * Confirm listener of the delete dialog. It passes the group it was built with to the management
 * screen's deleteGroup, reaching the screen through the options listener that opened the dialog.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

import com.garsalia.ytx.bean.ScoreEntry;

final class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    private final ScoreEntry group;
    final GroupOptionsListener parent;

    GroupDeleteConfirmListener(GroupOptionsListener paramGroupOptionsListener, ScoreEntry paramScoreEntry) {
        this.parent = paramGroupOptionsListener;
        this.group = paramScoreEntry;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.parent.activity.deleteGroup(this.group);
    }
}
