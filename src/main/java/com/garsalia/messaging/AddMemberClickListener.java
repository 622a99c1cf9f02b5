/*
 * Click handler on the meeting screen that plays an expand animation on the add-member layout.
 * Each click builds a new ExpandAnimation for that view and starts it.
 */
package com.garsalia.messaging;

import android.view.View;

import com.garsalia.ytx.prefs.ExpandAnimation;

final class AddMemberClickListener implements View.OnClickListener {
    final MeetingActivity activity;

    AddMemberClickListener(MeetingActivity paramMeetingActivity) {
        this.activity = paramMeetingActivity;
    }

    @Override
    public final void onClick(View paramView) {
        ExpandAnimation localExpandAnimation = new ExpandAnimation(this.activity.linear_addMember);
        this.activity.linear_addMember.startAnimation(localExpandAnimation);
    }
}
