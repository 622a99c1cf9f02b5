/*
 * Dialog button that starts the meeting by calling startMeet with null, whatever button index it
 * receives.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;

final class StartMeetingClickListener implements android.content.DialogInterface.OnClickListener {

    final InitMeetingActivity activity;

    StartMeetingClickListener(InitMeetingActivity initmeetingactivity) {
        activity = initmeetingactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        activity.startMeet(null);
    }
}
