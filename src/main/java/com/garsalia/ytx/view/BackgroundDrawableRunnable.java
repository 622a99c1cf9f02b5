package com.garsalia.ytx.view;

import android.graphics.drawable.Drawable;

/**
 * Gives the loading layer the background that was set on the layout, once the layer is there.
 */
final class BackgroundDrawableRunnable implements Runnable {
	final JYLoadingStateLayout layout;
	private final Drawable drawable;

	BackgroundDrawableRunnable(JYLoadingStateLayout layout, Drawable drawable) {
		this.layout = layout;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		if (layout.loadingLayout != null) {
			layout.loadingLayout.setBackgroundDrawable(drawable);
		}
	}
}
