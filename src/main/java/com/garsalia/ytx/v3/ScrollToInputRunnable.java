/*
 * Scrolls the contact area down, focuses the number field and forces the soft keyboard open. Focus
 * comes first because showSoftInput acts on the focused view.
 */
package com.garsalia.ytx.v3;

import android.view.inputmethod.InputMethodManager;

final class ScrollToInputRunnable implements Runnable {

	final SendFaxActivity activity;

	ScrollToInputRunnable(SendFaxActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.svContact.scrollTo(0, activity.svContact.getMaxScrollAmount());
		activity.edtNumber.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.edtNumber,InputMethodManager.SHOW_FORCED);
	}
}
