/*
 * Work that focuses a text field and then asks InputMethodManager to show the soft keyboard for
 * it, with no flags. Focus is requested first so the keyboard opens for this field.
 */
package com.garsalia.frame;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowKeyboardRunnable implements Runnable {

	final JYActivity activity;
	private final EditText inputField;
	private final InputMethodManager inputMethodManager;

	ShowKeyboardRunnable(JYActivity activity, EditText inputField,
			InputMethodManager inputMethodManager) {
		this.activity = activity;
		this.inputField = inputField;
		this.inputMethodManager = inputMethodManager;
	}

	@Override
	public final void run() {
		inputField.requestFocus();
		inputMethodManager.showSoftInput(inputField, 0);
	}
}
