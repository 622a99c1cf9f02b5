/*
 * Switches InitMeetingActivity between its select and add buttons as the member input changes.
 * Empty text shows btn_selectedMember; any text shows btn_addMember. Only onTextChanged acts.
 */
package com.garsalia.messaging;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class MemberButtonTextWatcher implements TextWatcher {

    final InitMeetingActivity activity;

    MemberButtonTextWatcher(InitMeetingActivity initmeetingactivity) {
        activity = initmeetingactivity;
    }

    public final void afterTextChanged(Editable editable) {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        if (TextUtils.isEmpty(charsequence)) {
            activity.hideView(activity.btn_addMember);
            activity.showView(activity.btn_selectedMember);
        } else {
            activity.hideView(activity.btn_selectedMember);
            activity.showView(activity.btn_addMember);
        }
    }
}
