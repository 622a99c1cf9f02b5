/*
 * Saves the share text under the AddShareActivity_content preference after each edit, and shows
 * its length out of 2000. ShareUploadCallback clears that key after a successful upload.
 */
package com.garsalia.ytx.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

final class ShareContentWatcher implements TextWatcher {
    final AddShareActivity activity;

    ShareContentWatcher(AddShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        UserPrefs.putUserString("AddShareActivity_content", activity.ed_context
                .getText().toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        String text = activity.ed_context.getText().toString();
        // Empty text shows no counter at all rather than 0/2000.
        if (text.length() == 0) {
            activity.tv_count.setText("");
        } else {
            activity.tv_count.setText(text.length() + "/2000");
        }
    }
}
