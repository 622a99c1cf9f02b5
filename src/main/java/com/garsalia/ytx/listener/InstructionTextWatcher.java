/*
 * Watches the instruction body field. Each change saves the text as a draft under
 * "AddInstructionActivity_content" and updates the character counter.
 */
package com.garsalia.ytx.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

final class InstructionTextWatcher implements TextWatcher {

    final AddInstructionActivity activity;

    InstructionTextWatcher(AddInstructionActivity addinstructionactivity) {
        super();
        activity = addinstructionactivity;
    }

    public final void afterTextChanged(Editable editable) {
        // Saved untrimmed. InstructionUploadCallback clears this key after a successful send.
        UserPrefs.putUserString("AddInstructionActivity_content",
                activity.ed_context.getText().toString());
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
                                        int j, int k) {

    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
                                    int k) {
        String s = activity.ed_context.getText().toString();
        // An empty field shows no counter, and 37 characters show "37/2000". Longer text is not
        // blocked here, so 2105 characters show "2105/2000"; the 2000 limit is enforced on send.
        if (s.length() == 0)
            activity.tv_count.setText("");
        else
            activity.tv_count.setText((new StringBuilder(String.valueOf(s
                    .length()))).append("/2000").toString());
    }
}
