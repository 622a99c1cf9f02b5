package com.garsalia.ytx.view;

/**
 * Gives the loading layer the background that was set on the layout, once the layer is there.
 */
final class BackgroundResourceRunnable implements Runnable {
	final JYLoadingStateLayout layout;
	private final int resid;

	BackgroundResourceRunnable(JYLoadingStateLayout layout, int resid) {
		this.layout = layout;
		this.resid = resid;
	}

	@Override
	public void run() {
		if (layout.loadingLayout != null) {
			layout.loadingLayout.setBackgroundResource(resid);
		}
	}
}
