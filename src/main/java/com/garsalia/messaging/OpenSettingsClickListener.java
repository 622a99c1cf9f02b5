/*
 * Dialog button that opens JYSettingActivity from InitMeetingActivity. It does not finish
 * InitMeetingActivity, so that screen remains beneath the settings screen.
 */
package com.garsalia.messaging;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenSettingsClickListener implements android.content.DialogInterface.OnClickListener {

    final InitMeetingActivity activity;

    OpenSettingsClickListener(InitMeetingActivity initmeetingactivity) {
        activity = initmeetingactivity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        Intent intent = new Intent(activity, com.garsalia.ytx.v2.JYSettingActivity.class);
        activity.startActivity(intent);
    }
}
