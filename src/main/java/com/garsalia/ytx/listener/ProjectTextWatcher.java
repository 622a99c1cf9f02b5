/*
 * Saves the project form's text as a trimmed draft under "AddProjectActivity_content" after every
 * edit; the other two callbacks do nothing.
 */
package com.garsalia.ytx.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

final class ProjectTextWatcher implements TextWatcher {

    final AddProjectActivity activity;

    ProjectTextWatcher(AddProjectActivity addprojectactivity) {
        super();
        activity = addprojectactivity;
    }

    public final void afterTextChanged(Editable editable) {
        // Unlike the instruction draft, this one is trimmed. ProjectCreateCallback clears the key
        // once a project is created.
        UserPrefs.putUserString("AddProjectActivity_content",
                editable.toString().trim());
    }

    public final void beforeTextChanged(CharSequence charsequence, int i,
                                        int j, int k) {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j,
                                    int k) {

    }
}
