/*
 * Focuses the voice activity's number field, then forces the soft keyboard open for it; focus
 * comes first because the keyboard is shown for the focused view.
 */
package com.garsalia.ytx.v2;

import android.view.inputmethod.InputMethodManager;

final class ShowVoiceInputRunnable implements Runnable {
	final SendVoiceActivity activity;
	ShowVoiceInputRunnable(SendVoiceActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.edtNumber.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.edtNumber, InputMethodManager.SHOW_FORCED);
	}

}
