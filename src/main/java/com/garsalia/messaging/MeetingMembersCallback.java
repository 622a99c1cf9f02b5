/*
 * Callback for the meeting member status request. It forwards the response's data string to the
 * meeting screen's handler as message 0, where the string is split into per-member states. An
 * empty string sends nothing, and a missing key is only printed.
 */
package com.garsalia.messaging;

import android.os.Message;
import android.text.TextUtils;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;

final class MeetingMembersCallback extends BaseNetListener {
    final MeetingMembersPushTask task;

    MeetingMembersCallback(MeetingMembersPushTask paramMeetingMembersPushTask) {
        this.task = paramMeetingMembersPushTask;
    }

    @Override
    public final void onSuccess(NetResponse paramResponse) {
        try {
            String data = paramResponse.json.getString("data");
            if (!TextUtils.isEmpty(data)) {
                Message message = new Message();
                message.obj = data;
                message.what = 0;
                this.task.activity.handler.sendMessage(message);
            }
        } catch (JSONException localJSONException) {
            localJSONException.printStackTrace();
        }
    }
}
