/*
 * Watches the go-out text box. After every change it saves the full text as a draft under the
 * AddGoOutFragment_content user preference, and on each change it updates the character counter
 * label.
 */
package com.garsalia.ytx.v5.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

final class GoOutTextWatcher implements TextWatcher {
    final AddGoOutFragment fragment;

    GoOutTextWatcher(AddGoOutFragment addgooutfragment) {
        fragment = addgooutfragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // This writes on every keystroke; GoOutSubmitCallback clears the same key after a
        // successful submit.
        UserPrefs.putUserString("AddGoOutFragment_content", fragment.ed_context.getText().toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
        // 統計字數
        String s = fragment.ed_context.getText().toString();
        // Empty text blanks the counter; otherwise it reads, for example, 15/2000 for 15
        // characters as counted by String.length.
        if (s.length() == 0)
            fragment.tv_count.setText("");
        else
            fragment.tv_count.setText(new StringBuilder(String.valueOf(s.length())).append("/2000").toString());
    }
}
