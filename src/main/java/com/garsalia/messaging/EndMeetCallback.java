/*
 * Network listener for ending a meeting. On success it broadcasts the selChangeCount action and
 * sends message 12 to MeetingActivity's handler; onFailure is not overridden here.
 */
package com.garsalia.messaging;

import android.content.Intent;

import com.garsalia.frame.net.NetResponse;
import com.garsalia.frame.net.BaseNetListener;

final class EndMeetCallback extends BaseNetListener {
    final MeetingActivity activity;
    
    EndMeetCallback(MeetingActivity paramMeetingActivity) {
        this.activity = paramMeetingActivity;
    }
    
    @Override
    public final void onSuccess(NetResponse paramNetResponse) {
        this.activity.sendBroadcast(new Intent("com.garsalia.ytx.selChangeCount"));
        this.activity.handler.sendEmptyMessage(12);
    }
}
