package com.garsalia.ytx.view;

/**
 * Shows the loading layer with the message it was last given.
 */
final class ShowRunnable implements Runnable {
	final JYLoadingStateLayout layout;

	ShowRunnable(JYLoadingStateLayout layout) {
		this.layout = layout;
	}

	@Override
	public void run() {
		layout.showMessage(layout.pendingText == null ? null : layout.pendingText.toString());
	}
}
