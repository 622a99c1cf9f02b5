/*
 * Opens an alert dialog with an edit field prefilled from the activity's group name, wiring its
 * confirm button to GroupNameConfirmListener, which reads that same field.
 */
package com.garsalia.ytx.v4;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

//群聊名称编辑
final class GroupNameEditClickListener implements View.OnClickListener {
    final GroupTalkActivity activity;

    GroupNameEditClickListener(GroupTalkActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        AlertDialog.Builder groupnamebuilder = new AlertDialog.Builder(activity);
        groupnamebuilder.setTitle("群聊名称");

        final EditText editText = new EditText(activity);
        editText.setText(activity.groupName);
        groupnamebuilder.setView(editText);

        // Cancel sits on the positive button and confirm on the negative one; only the negative
        // button acts, the other just closes the dialog.
        groupnamebuilder.setPositiveButton("取消", null);
        groupnamebuilder.setNegativeButton("确定", new GroupNameConfirmListener(this, editText));
        AlertDialog groupnameaDialog = groupnamebuilder.create();
        groupnameaDialog.show();
    }
}
