package com.garsalia.ytx.view;

/**
 * Gives the loading layer the background that was set on the layout, once the layer is there.
 */
final class BackgroundColorRunnable implements Runnable {
	final JYLoadingStateLayout layout;
	private final int color;

	BackgroundColorRunnable(JYLoadingStateLayout layout, int color) {
		this.layout = layout;
		this.color = color;
	}

	@Override
	public void run() {
		if (layout.loadingLayout != null) {
			layout.loadingLayout.setBackgroundColor(color);
		}
	}
}
