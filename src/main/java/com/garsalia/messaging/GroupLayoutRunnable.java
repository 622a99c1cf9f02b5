/*
 * Sets up the group list from measured view heights. It caps the list height, attaches a new
 * adapter and fills it from the database or from the in-memory custom groups, depending on
 * showType.
 */
package com.garsalia.messaging;

import com.garsalia.ytx.database.DBManager;

import java.util.ArrayList;

final class GroupLayoutRunnable implements Runnable {
    final ManageGroupActivity activity;

    GroupLayoutRunnable(ManageGroupActivity paramManageGroupActivity) {
        this.activity = paramManageGroupActivity;
    }

    @Override
    public final void run() {
        int i = this.activity.ll_content.getHeight();
        int j = this.activity.titleFragment.getHeadHeight();
        int k = this.activity.btn_addGroup.getHeight();
        // Example: content 1200, header 100 and button 80 give a cap of 870 after the fixed 150
        // margin. Heights read before layout are 0, which gives a negative cap.
        this.activity.lv_group.setMaxHeight(i - j - k - 150);
        this.activity.groupAdapter = new GroupListAdapter(this.activity);
        this.activity.lv_group.setAdapter(this.activity.groupAdapter);
        // The manager is stored on the activity because the add, update and delete callbacks read
        // contactManager.
        this.activity.contactManager = DBManager.getInstance();
        if (this.activity.showType == 0) {
            ManageGroupActivity.loadGroups(this.activity);
        } else if (this.activity.showType == 1) {
            GroupListAdapter localGroupListAdapter = this.activity.groupAdapter;
            ArrayList localArrayList = this.activity.groups;
            localGroupListAdapter.setGroups(localArrayList);
        }
    }
}
