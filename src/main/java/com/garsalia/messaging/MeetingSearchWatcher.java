/*
 * Watches the meeting screen's search field and swaps two buttons. Empty text shows the
 * selected-members button and hides the add-member button; any text does the reverse.
 */
package com.garsalia.messaging;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class MeetingSearchWatcher implements TextWatcher {
    final MeetingActivity activity;

    MeetingSearchWatcher(MeetingActivity paramMeetingActivity) {
        this.activity = paramMeetingActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        // TextUtils.isEmpty also treats null text as empty.
        if (TextUtils.isEmpty(paramCharSequence)) {
            this.activity.hideView(this.activity.btn_addMember);
            this.activity.showView(this.activity.btn_selectedMember);
            return;
        }
        this.activity.hideView(this.activity.btn_selectedMember);
        this.activity.showView(this.activity.btn_addMember);
    }
}
