/*
 * Handles group-chat broadcasts for an open GroupTalkActivity, reading and writing its fields
 * (loadingDialog, groupId, needReload, ownerId, isOwner) directly. Member additions and removals,
 * renames and message-sync results each update the local database, the screen or both. Most of
 * these paths also send a conversation-list refresh broadcast.
 */
package com.garsalia.ytx.v4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.garsalia.frame.JYApplication;
import com.garsalia.protocol.response.OperationResult;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.listener.HomeActivity_v5;

final class GroupTalkReceiver extends BroadcastReceiver {
    final GroupTalkActivity activity;

    GroupTalkReceiver(GroupTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            // Only the four actions tested below do anything; any other action, create_group_talk
            // included, passes through with no effect.
            if (!"com.garsalia.ytx.create_group_talk".equals(action)) {
                if ("com.garsalia.ytx.add_group_user".equals(action)) {
                    String groupId = intent.getStringExtra("groupId");
                    // A missing or empty groupId extra counts as failure, so the spinner is closed
                    // and a toast is shown.
                    if (TextUtils.isEmpty(groupId)) {
                        this.activity.loadingDialog.dismiss();
                        Toast.makeText(this.activity, "操作失败", Toast.LENGTH_SHORT).show();
                    } else{
                        this.activity.sendBroadcast(new Intent("com.garsalia.ytx.refresh_conversationlist"));
                    	this.activity.refreshGroupInfo();
                    }
                } else if ("com.garsalia.ytx.del_group_user".equals(action)) {
                    // needReload chooses the outcome. When it is set, the group's local record is
                    // deleted and the app returns to HomeActivity_v5 with CLEAR_TOP, which clears
                    // activities above it in the task. Otherwise the member view is refreshed in
                    // place.
                    if(this.activity.needReload){
                    	DBManager.getInstance().deleteChatGroup(this.activity.groupId);
                        Intent intent1 = new Intent("com.garsalia.ytx.refresh_conversationlist");
                        this.activity.loadingDialog.dismiss();
                        activity.sendBroadcast(intent1);
                        Intent mainIntent = new Intent(activity, HomeActivity_v5.class);
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(mainIntent);
                    }else{
                    	this.activity.sendBroadcast(new Intent("com.garsalia.ytx.refresh_conversationlist"));
                    	this.activity.refreshGroupInfo();
                    }
                } else if ("com.garsalia.ytx.update_group_name".equals(action)) {
                    OperationResult operationResult = (OperationResult) intent.getSerializableExtra("data");
                    this.activity.loadingDialog.dismiss();
                    // Only code 1 counts as success. The stored name comes from the activity's own
                    // groupName, not from the broadcast.
                    if (operationResult.getCode() == 1) {
                        DBManager.getInstance().updateChatGroupName(this.activity.groupId, this.activity.groupName);
                        this.activity.refreshGroupInfo();
                    } else {
                        Toast.makeText(this.activity, "操作失败", Toast.LENGTH_SHORT).show();
                    }
                } else if ("com.garsalia.ytx.syncmsg_result".equals(action)) {
                    // The owner is taken to be the group's first stored member. If none is stored
                    // yet, nothing changes. isOwner compares that id with the logged-in user's id.
                    this.activity.ownerId = DBManager.getInstance().getFirstGroupUserId(activity.groupId);
                    if (this.activity.ownerId != null) {
                        activity.isOwner = JYApplication.getInstance().userInfo.getUserId().equals(activity.ownerId);
                        this.activity.refreshGroupInfo();
                        this.activity.memberAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
