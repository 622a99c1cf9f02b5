/*
 * Timer task that posts the phone numbers of all meeting members, with the meeting sid, to the
 * member status endpoint without a loading indicator. MeetingMembersCallback handles the reply.
 */
package com.garsalia.messaging;

import android.text.TextUtils;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class MeetingMembersPushTask extends TimerTask {
    final MeetingActivity activity;

    MeetingMembersPushTask(MeetingActivity paramMeetingActivity) {
        this.activity = paramMeetingActivity;
    }

    @Override
    public final void run() {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < this.activity.meetMembers.size(); i++) {
            // Each number gets a ",/" prefix; for example, members 111 and 222 give ",/111,/222",
            // and dropping the first character leaves "/111,/222".
            stringBuilder.append(",/" + this.activity.meetMembers.get(i).getPhoneNumber());
        }
        // The first character is stripped only when a member was appended; with no members the
        // string stays empty.
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            stringBuilder.deleteCharAt(0);
        }
        System.out.println(stringBuilder.toString());
        ArrayList<NameValuePair> localArrayList = new ArrayList();
        localArrayList.add(new BasicNameValuePair("sid", this.activity.sid));
        localArrayList.add(new BasicNameValuePair("phones", stringBuilder.toString()));
        NetUtils.postAsyncNoLoading(ApiUrls.MEETING_MEMBER_STATUS, localArrayList, new MeetingMembersCallback(this));
    }
}
