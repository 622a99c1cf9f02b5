/*
 * Watches AddMatterFragment's content field. After every edit it saves the full text to user
 * preferences under one key, and on each change it updates the character counter beside the field.
 */
package com.garsalia.ytx.v5.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

final class ContentTextWatcher implements TextWatcher {
    final AddMatterFragment fragment;

    ContentTextWatcher(AddMatterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The whole field text is stored, not only the changed part, so the saved draft matches
        // the screen. SubmitCallBack empties this same key after a successful submit.
        UserPrefs.putUserString(
                "AddMatterFragment_content", fragment.ed_context.getText().toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        String value = fragment.ed_context.getText().toString();
        if (value.length() == 0) {
            fragment.tv_count.setText("");
        } else {
            // For example, 15 characters show as "15/2000", and an empty field shows nothing.
            fragment.tv_count.setText(value.length() + "/2000");
        }
    }

}
