/*
 * Asks the user to confirm leaving the group before anything happens. The confirm action sits on
 * the negative button and hands off to LeaveGroupConfirmListener. The positive button only closes
 * the dialog.
 */
package com.garsalia.ytx.v4;

import android.app.AlertDialog;
import android.view.View;

final class LeaveGroupClickListener implements View.OnClickListener {
    final GroupTalkActivity activity;

    LeaveGroupClickListener(GroupTalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.activity);
        dialog.setTitle("提示");
        dialog.setMessage("删除并退出后，将不再接受此群聊信息");
        dialog.setNegativeButton("确定", new LeaveGroupConfirmListener(this));
        dialog.setPositiveButton("取消", null);
        dialog.create().show();
    }
}
