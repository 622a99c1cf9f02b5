package com.garsalia.ytx.v4;

import com.garsalia.im.model.ChatMessage;
import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.bean.CategoryInfo;
import com.garsalia.ytx.v5.fragment.FaceSelectListener;

final class ForwardCallback implements FaceSelectListener {
    final MsgListActivity activity;

    ForwardCallback(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFaceSelected(CategoryInfo face) {
        ChatMessage msg = new ChatMessage(activity.conversationType, activity.getJYApplication().userInfo.getUserId(), activity.userId, face.getName());
        GroupManager.getInstance().sendMessage(msg);
        activity.messages.add(msg);
        activity.refreshChatList();
    }
}
