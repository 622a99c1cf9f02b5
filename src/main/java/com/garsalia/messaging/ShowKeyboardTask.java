/*
 * Runnable that focuses the given field of AddContactActivity and asks the activity's input method
 * manager to show the soft keyboard for it, with flags 0.
 */
package com.garsalia.messaging;

import android.widget.EditText;

final class ShowKeyboardTask implements Runnable {
    final AddContactActivity activity;
    private final EditText input;
    
    ShowKeyboardTask(AddContactActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }
    
    @Override
    public final void run() {
        // Focus is requested first, because showSoftInput targets the view that has focus.
        this.input.requestFocus();
        activity.inputMethodManager.showSoftInput(this.input, 0);
    }
}
