/*
 * Focuses one EditText and asks the fragment's input method manager to show the soft keyboard for
 * it; as a Runnable, it can be posted to run later.
 */
package com.garsalia.ytx.v5.fragment;

import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {

    final EditProjectFragment         fragment;
    private final EditText            editText;

    ShowKeyboardRunnable(EditProjectFragment projectInfoFragment, EditText editText) {
        this.fragment = projectInfoFragment;
        this.editText = editText;
    }

    @Override
    public final void run() {
        // Focus is requested first because showSoftInput acts on the view that holds input focus.
        editText.requestFocus();
        fragment.imm.showSoftInput(editText, 0);
    }
}
