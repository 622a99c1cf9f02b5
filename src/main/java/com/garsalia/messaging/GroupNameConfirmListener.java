/*
 * Confirm button for entering a group name. Non-empty text is passed to importContacts with
 * position -2, and the dialog is closed. Empty text shows a toast and leaves the dialog open.
 */
package com.garsalia.messaging;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garsalia.frame.common.ToastUtil;

final class GroupNameConfirmListener implements View.OnClickListener {

    final ImportContactsActivity activity;
    private final EditText editText;

    GroupNameConfirmListener(ImportContactsActivity importcontactsactivity, EditText edittext) {
        activity = importcontactsactivity;
        editText = edittext;
    }

    public final void onClick(View view) {
        String s = editText.getText().toString();
        // Only the empty string is rejected; text made only of spaces is accepted.
        if (!TextUtils.isEmpty(s)) {
            // -2 is paired with a name here, while GroupItemClickListener passes an existing
            // position and null.
            activity.importContacts(-2, s);
            activity.groupDialog.dismiss();
        } else {
            ToastUtil.show(activity.getApplicationContext(), "\u8BF7\u586B\u5199\u5206\u7EC4\u540D");
        }
    }
}
