/*
 * Handler that refreshes the group management screen after the network callbacks report a change.
 * Message 0 means the database groups changed: it reloads them, broadcasts a contacts-change
 * intent and shows a success toast. Message 1 means the in-memory custom list changed: it rebinds
 * that list to the adapter and refreshes the group views.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;

import java.util.ArrayList;

final class GroupManageHandler extends Handler {
    final ManageGroupActivity activity;

    GroupManageHandler(ManageGroupActivity paramManageGroupActivity) {
        this.activity = paramManageGroupActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                ManageGroupActivity.loadGroups(this.activity);
                Intent localIntent = new Intent("com.garsalia.ytx.contactsChange");
                this.activity.sendBroadcast(localIntent);
                ToastUtil.show(JYApplication.getInstance(), "操作成功!");
                return;
            // Case 1 falls out of the switch into the rebind below. Any other value returns
            // without doing anything.
            case 1:
        }
        GroupListAdapter localGroupListAdapter = this.activity.groupAdapter;
        ArrayList localArrayList = this.activity.groups;
        localGroupListAdapter.setGroups(localArrayList);
        ManageGroupActivity.refreshGroupViews(this.activity);
    }
}
