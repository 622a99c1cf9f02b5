/*
 * Applies the name typed in the group-name dialog when its confirm button is pressed. Names of 50
 * or more characters or empty names are rejected with a toast, and an unchanged name does nothing.
 * Otherwise the rename is requested and the activity's name view and stored name are updated at
 * once.
 */
package com.garsalia.ytx.v4;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.view.LoadingDialog;

//群聊名称编辑
final class GroupNameConfirmListener implements android.content.DialogInterface.OnClickListener {
    GroupNameConfirmListener(GroupNameEditClickListener owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String groupName = owner.activity.groupName;
        if (editText.getText().toString().length() >= 50) {
            Toast.makeText(owner.activity, "群聊名称限定在50个字符内", Toast.LENGTH_SHORT).show();
        } else if (editText.getText().toString().length() == 0) {
            Toast.makeText(owner.activity, "群聊名称不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(groupName) || !groupName.equals(editText.getText().toString())) {
            GroupManager.getInstance().renameGroup(editText.getText().toString(), owner.activity.groupId);
            // The local label and name change before any reply, so they show the new name while
            // the request is pending.
            owner.activity.txt_right_groupname.setText(editText.getText().toString());
            owner.activity.groupName = editText.getText().toString();
            owner.activity.loadingDialog = LoadingDialog.show(null, " 保存中.....");
        }
    }

    private final EditText editText;
    final GroupNameEditClickListener owner;
}
