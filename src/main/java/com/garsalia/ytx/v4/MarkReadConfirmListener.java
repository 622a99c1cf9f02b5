package com.garsalia.ytx.v4;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.ytx.database.DBManager;

final class MarkReadConfirmListener implements android.content.DialogInterface.OnClickListener {
    final MarkReadClickListener parent;

    MarkReadConfirmListener(MarkReadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (parent.activity.readStatus != 1) {
            //状态筛选为1时不处理
            int updates = DBManager.getInstance().setReadedByType(parent.activity.userId, parent.activity.keyword);
            if (updates > 0) {
                DBManager.getInstance().decreaseUnread("20001", updates);
                Intent intent = new Intent("com.garsalia.ytx.refresh_conversationlist");
                parent.activity.sendBroadcast(intent);
            }
            //重置条件后，消息同步到最新(同步消息数就是页面消息数)
            parent.activity.resetPaging(parent.activity.readStatus);
            parent.activity.syncMessages(parent.activity.pageSize, parent.activity.readStatus);
        }
    }
}
