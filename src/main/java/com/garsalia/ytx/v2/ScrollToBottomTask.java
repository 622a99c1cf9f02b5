/*
 * Focuses the vote activity's number field and asks the input method manager to show the soft
 * keyboard for it.
 */
package com.garsalia.ytx.v2;

final class ScrollToBottomTask implements Runnable {
	final SendVoteActivity activity;
	ScrollToBottomTask(SendVoteActivity activity) {
		this.activity=activity;
	}
	@Override
	public void run() {
		activity.edtNumber.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.edtNumber, 2);
	}
}
