package com.garsalia.ytx.v4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garsalia.im.model.ChatMessage;
import com.garsalia.chat.model.MessageList;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;

/**
 * 已读状态同步完成则重新获取消息<br></br>
 * 新消息接收拆箱<br></br>
 * 根据消息列表排重<br></br>
 * 清空聊天对话<br></br>
 * 更新聊天列表 <br></br>
 * 消息发送完成回调<br></br>
 * 检测是否插耳机
 */
final class MsgReceiver extends BroadcastReceiver {
    final MsgListActivity activity;

    MsgReceiver(MsgListActivity activity) {
        this.activity = activity;
    }

    /**
     * 已接收的消息id，用于排重
     */
    private HashSet<Long> readMsgIds = new HashSet<Long>();

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("20001".equals(activity.userId) && ("com.garsalia.ytx.syncmsg_result".equals(action) || "com.garsalia.ytx.syncreadstatus_result".equals(action))) {
            int lastCount = DBManager.getInstance().getMessageCount(activity.userId, activity.readStatus, activity.keyword);
            if (activity.messages.size() < lastCount) {
                activity.syncMessages(lastCount, activity.readStatus);
            } else {
                activity.syncMessages(activity.messages.size(), activity.readStatus);
            }
        } else {
            Serializable serializable = intent.getSerializableExtra("data");
            if ("com.garsalia.ytx.syncmsg_result".equals(action)) {
                if (serializable == null) {
                    return;
                }
                activity.deleteConversation();
                MessageList messageList = (MessageList) serializable;
                List<ChatMessage> list = messageList.getMessages();
                for (int i = 0; i < list.size(); i++) {
                    ChatMessage msg = list.get(i);
                    if (!msg.getConversationId().equals(activity.userId)) {
                        //不是当前会话用户
                        continue;
                    }
                    if (activity.conversationType == 2 ||
                            activity.conversationType == 7) {
                        msg.setName("");
                        Contact contact = DBManager.getInstance().getContactByUserId(msg.getSenderId());
                        if (contact != null && !TextUtils.isEmpty(contact.getName())) {
                            String name = contact.getName();
                            msg.setName(name);
                        }
                    }
                    if (activity.conversationType == 2 && (!TextUtils.isEmpty(msg.getContent()) || msg.getMessageType() == 2)) {
                        //更新顶部显示的群名和人数
                        ChatMessage chatGroup = DBManager.getInstance().getChatGroupById(activity.userId);
                        if (TextUtils.isEmpty(chatGroup.getName())) {
                            activity.groupName = null;
                        } else {
                            activity.groupName = chatGroup.getName();
                        }
                        activity.groupMemberCount = chatGroup.getGroupUserIds().split(",").length;
                        activity.titleFragment.setTitle((TextUtils.isEmpty(activity.groupName) ? "" : activity.groupName) + "(" + activity.groupMemberCount + ")");
                    }
                    long msgId = msg.getMsgId();
                    Logger.printLine(readMsgIds.contains(msgId) + "");
                    if (readMsgIds.contains(msgId)) {
                        // 消息已处理过，不做处理
                    } else {
                        if (!MsgListActivity.isLastItemVisible(activity)) {
                            //更新未读消息数
                            activity.unreadCount++;
                            activity.tv_unReadCount.setText("" + activity.unreadCount + "");
                            if (activity.tv_unReadCount.getVisibility() != View.VISIBLE) {
                                Animation animation = AnimationUtils.loadAnimation(activity.getActivity(), R.anim.tv_from_top_to_bottom);
                                activity.tv_unReadCount.startAnimation(animation);
                                animation.setFillAfter(true);
                                activity.tv_unReadCount.setVisibility(View.VISIBLE);
                            }
                        }
                        readMsgIds.add(msg.getMsgId());
                        activity.messages.add(msg);
                    }
                }

                if (list.size() > 0) {
                    activity.chatAdapter.setMessages(activity.messages);
                }
            } else if ("com.garsalia.ytx.sendmsg_result".equals(action)) {
                activity.sendPendingMessages();
            } else if ("com.garsalia.ytx.syncreadstatus_result".equals(action)) {
                activity.sendPendingMessages();
            } else if ("com.garsalia.ytx.connect_shutdown".equals(action)) {
                activity.sendPendingMessages();
            } else if ("com.garsalia.ytx.del_group_user".equals(action)) {
                activity.sendPendingMessages();
            }
            if (Intent.ACTION_HEADSET_PLUG.equals(action) && activity.chatAdapter.isPlaying()) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 0) {
                        //没有插入耳机
                        activity.setSpeakerOn(true);
                    } else if (state == 1) {
                        activity.setSpeakerOn(false);
                    }
                }
            }
        }
    }
}
