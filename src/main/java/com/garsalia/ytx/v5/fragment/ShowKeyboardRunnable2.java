/*
 * Runnable that focuses the given EditText, then asks the fragment's InputMethodManager to show
 * the soft keyboard for it with no flags.
 */
package com.garsalia.ytx.v5.fragment;

import android.widget.EditText;

final class ShowKeyboardRunnable2 implements java.lang.Runnable {
    private final EditText text;
    final AddClueFragment fragment;

    ShowKeyboardRunnable2(AddClueFragment addcluefragment, EditText edittext) {
        fragment = addcluefragment;
        text = edittext;
    }
    @Override
    public final void run() {
        text.requestFocus();
        fragment.inputMethodManager.showSoftInput(text, 0);
    }
}
