package com.garsalia.ytx.view;

/**
 * Shows the loading layer with a message.
 */
final class ShowMessageRunnable implements Runnable {
	final JYLoadingStateLayout layout;
	private final String message;

	ShowMessageRunnable(JYLoadingStateLayout layout, String message) {
		this.layout = layout;
		this.message = message;
	}

	@Override
	public void run() {
		layout.showMessage(message);
	}
}
