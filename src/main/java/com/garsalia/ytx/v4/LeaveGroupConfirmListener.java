/*
 * Runs once leaving is confirmed. It shows saving feedback and stores the new loading dialog on
 * the activity, where GroupTalkReceiver dismisses it. It then asks GroupManager to save the group
 * for the current user and group id.
 */
package com.garsalia.ytx.v4;

import android.content.DialogInterface;

import com.garsalia.frame.JYApplication;
import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.view.LoadingDialog;

final class LeaveGroupConfirmListener implements DialogInterface.OnClickListener {
    final LeaveGroupClickListener parentListener;

    LeaveGroupConfirmListener(LeaveGroupClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        GroupTalkActivity.showSaving(this.parentListener.activity);
        parentListener.activity.loadingDialog = LoadingDialog.show(null, " 保存中.....");
        GroupManager.getInstance().saveGroup(JYApplication.getInstance().userInfo.getUserId(), this.parentListener.activity.groupId);
    }
}
