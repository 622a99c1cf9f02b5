/*
 * Opens RecordActivity with recordType 4. InitMeetingActivity is not finished, so it stays
 * underneath.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.view.View;

final class RecordButtonClickListener implements View.OnClickListener {

    final InitMeetingActivity activity;

    RecordButtonClickListener(InitMeetingActivity initmeetingactivity) {
        activity = initmeetingactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, RecordActivity.class);
        intent.putExtra("recordType", 4);
        activity.startActivity(intent);
    }
}
