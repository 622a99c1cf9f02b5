/*
 * Saves the report text under the AddReportActivity_content preference after each edit, and
 * updates a counter out of 2000. ReportUploadCallback clears that key after a successful upload.
 */
package com.garsalia.ytx.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

final class ReportContentWatcher implements TextWatcher {
    final AddReportActivity activity;

    ReportContentWatcher(AddReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        UserPrefs.putUserString("AddReportActivity_content", activity.ed_context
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
        // Empty text blanks the counter; otherwise, for example, 15 characters shows 15/2000.
        if (text.length() == 0) {
            activity.tv_count.setText("");
        } else {
            activity.tv_count.setText(text.length() + "/2000");
        }
    }
}
