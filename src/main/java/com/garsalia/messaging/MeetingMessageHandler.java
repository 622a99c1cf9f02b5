/*
 * Handler for the meeting screen. Message 0 carries a comma-separated status string whose items
 * are phone and state joined by "-". It updates the matching members' states and rebinds the
 * adapter, or ends the meeting as soon as the host's entry reads DISCONNECTED or FAILED. Message
 * 10 refreshes the member count, and 12 stops the refresh timer and closes the screen with a
 * transition.
 */
package com.garsalia.messaging;

import android.os.Handler;
import android.os.Message;

final class MeetingMessageHandler extends Handler {
    final MeetingActivity activity;

    MeetingMessageHandler(MeetingActivity paramMeetingActivity) {
        this.activity = paramMeetingActivity;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        String str = "";
        switch (paramMessage.what) {
            case 0:
                str = (String) paramMessage.obj;
                String[] strArr = str.split(",");
                for (int i = 0; i < strArr.length; i++) {
                    str = strArr[i];
                    // Example: "111-CONNECTED,222-FAILED" yields phone 111 with state CONNECTED,
                    // then phone 222 with state FAILED.
                    String[] arrayOfString = str.split("-");
                    String phone = arrayOfString[0];
                    String state = arrayOfString[1];
                    // The meeting ends once the host's line drops
                    if ((this.activity.host != null) && (phone.equals(this.activity.host.getPhoneNumber()))
                            && ("DISCONNECTED".equals(state) || "FAILED".equals(state))) {
                        this.activity.endMeet(null);
                        // Returning here skips the remaining items and the adapter update.
                        return;
                    }
                    for (int m = 0; m < this.activity.meetMembers.size(); m++) {
                        String meetMemberPhone = this.activity.meetMembers.get(m).getPhoneNumber();
                        // Only the first member with a matching number is updated.
                        if (meetMemberPhone.equals(phone)) {
                            this.activity.meetMembers.get(m).setState(state);
                            break;
                        }
                    }

                }

                this.activity.memberAdapter.setMembers(this.activity.meetMembers);
                break;
            case 10:
                this.activity.updateMeetCount(this.activity.meetMembers.size());
                break;
            case 12:
                // The refresh timer is cancelled before the screen finishes.
                this.activity.refreshTimer.cancel();
                this.activity.finish();
                this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
                break;
        }
        super.handleMessage(paramMessage);
    }
}
