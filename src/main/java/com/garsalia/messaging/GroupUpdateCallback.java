/*
 * Network callback run after a group rename succeeds. It applies the rename locally and sends the
 * handler the showType value.
 */
package com.garsalia.messaging;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ScoreEntry;

import java.util.ArrayList;

final class GroupUpdateCallback extends BaseNetListener {
    final ManageGroupActivity activity;
    private final ScoreEntry group;

    GroupUpdateCallback(ManageGroupActivity paramManageGroupActivity, ScoreEntry paramScoreEntry) {
        this.activity = paramManageGroupActivity;
        this.group = paramScoreEntry;
    }

    @Override
    public final void onSuccess(NetResponse paramResponse) {
        if (this.activity.showType == 0) {
            // Database groups are renamed in place using the group's current label.
            this.activity.contactManager.updateGroupName(this.group);
            this.activity.handler.sendEmptyMessage(0);
        } else if ((this.activity.showType == 1) && (this.activity.selectedIndex != -1)) {
            // The custom entry is replaced at the selected index by removing it and inserting the
            // updated group at the same spot, so index 2 stays index 2.
            this.activity.groups.remove(this.activity.selectedIndex);
            ArrayList localArrayList = this.activity.groups;
            int i = this.activity.selectedIndex;
            ScoreEntry localScoreEntry = this.group;
            localArrayList.add(i, localScoreEntry);
            // Saved before message 1 rebinds the list.
            ManageGroupActivity.saveCustomGroups(this.activity);
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
