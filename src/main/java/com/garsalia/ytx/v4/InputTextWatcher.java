package com.garsalia.ytx.v4;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
    final MsgListActivity activity;

    InputTextWatcher(MsgListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean b = activity.edt_message.getText().length() > 0;
        if (b) {
            activity.btn_send_msg.setVisibility(View.VISIBLE);
            activity.imv_menu.setVisibility(View.GONE);
        } else {
            activity.btn_send_msg.setVisibility(View.GONE);
            activity.imv_menu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
