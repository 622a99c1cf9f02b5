/*
 * Network callback for adding a group from the group management screen. The screen's showType
 * decides where the new group goes. For 1 it is appended to the in-memory groups list under the
 * server's customGroupId. For 0 it is inserted into the local database under the server's groupId.
 * Either way the handler then gets the showType value as its message.
 */
package com.garsalia.messaging;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.database.DBManager;

import org.json.JSONException;

final class GroupAddCallback extends BaseNetListener {
    final ManageGroupActivity activity;
    private final String groupName;

    GroupAddCallback(ManageGroupActivity paramManageGroupActivity, String paramString) {
        this.activity = paramManageGroupActivity;
        this.groupName = paramString;
    }

    @Override
    public final void onSuccess(NetResponse paramResponse) {
        try {
            if (this.activity.showType == 1) {
                int i = paramResponse.json.getInt("customGroupId");
                ScoreEntry localScoreEntry = new ScoreEntry();
                localScoreEntry.setScore(i);
                localScoreEntry.setLabel(this.groupName);
                this.activity.groups.add(localScoreEntry);
                // Message 1 makes the handler rebind the adapter to the in-memory list.
                this.activity.handler.sendEmptyMessage(1);
            } else if (this.activity.showType == 0) {
                DBManager localDBManager = this.activity.contactManager;
                int j = paramResponse.json.getInt("groupId");
                String str = this.groupName;
                ScoreEntry localScoreEntry1 = new ScoreEntry(j, str);
                localDBManager.insertGroup(localScoreEntry1);
                // Message 0 makes the handler reload groups, broadcast a contacts change and show
                // a success toast.
                this.activity.handler.sendEmptyMessage(0);
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }
}
