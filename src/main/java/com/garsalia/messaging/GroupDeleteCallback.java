/*
 * Network callback run after a group delete succeeds. It mirrors the removal locally according to
 * the screen's showType.
 */
package com.garsalia.messaging;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;

final class GroupDeleteCallback extends BaseNetListener {
    final ManageGroupActivity activity;
    private final ScoreEntry group;

    GroupDeleteCallback(ManageGroupActivity paramManageGroupActivity, ScoreEntry paramScoreEntry) {
        this.activity = paramManageGroupActivity;
        this.group = paramScoreEntry;
    }

    @Override
    public final void onSuccess(NetResponse paramResponse) {
        if (this.activity.showType == 0) {
            DBManager localDBManager = this.activity.contactManager;
            // The database removal takes the group's position as a string id; for example,
            // position 7 gives "7".
            String str = "" + this.group.getPosition();
            localDBManager.removeGroup(str);
            this.activity.handler.sendEmptyMessage(0);
        } else if ((this.activity.showType == 1) && (this.activity.selectedIndex != -1)) {
            this.activity.groups.remove(this.activity.selectedIndex);
            // The shortened list is saved before message 1 refreshes the adapter.
            ManageGroupActivity.saveCustomGroups(this.activity);
            this.activity.handler.sendEmptyMessage(1);
        }
    }
}
