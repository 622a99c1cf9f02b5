/*
 * Animates a ClipZoomImageView toward a target scale. Every 16 ms it multiplies the view's matrix
 * by a fixed step around a pivot, then calls checkBorder and applies the matrix.
 */
package com.garsalia.ytx.v4.view;

/**
 * 自动缩放动画
 * 
 */
final class ZoomAnimator implements Runnable {

	final ClipZoomImageView view;
	private float targetScale;
	private float pivotX;
	private float pivotY;
	private float scaleStep;

	public ZoomAnimator(ClipZoomImageView view, float targetScale, final float x,
			final float y) {
		this.view = view;
		this.targetScale = targetScale;
		pivotX = x;
		pivotY = y;
		if (view.getScale() < targetScale) {
			// 1.07 grows and 0.93 shrinks, chosen once by comparing the current scale with the
			// target.
			scaleStep = 1.07F;
		} else {
			scaleStep = 0.93F;
		}
	}

	@Override
	public final void run() {
		view.scaleMatrix.postScale(scaleStep, scaleStep, pivotX, pivotY);
		view.checkBorder();
		view.setImageMatrix(view.scaleMatrix);

		final float currentScale = view.getScale();
		if (((scaleStep > 1f) && (currentScale < targetScale))
				|| ((scaleStep < 1f) && (targetScale < currentScale))) {
			// 下一帧调用自己
			view.postDelayed(this, 16);
		} else {
			// 设置为targetScale
			final float deltaScale = targetScale / currentScale;
			view.scaleMatrix.postScale(deltaScale, deltaScale, pivotX, pivotY);
			view.checkBorder();
			view.setImageMatrix(view.scaleMatrix);
			// 自动缩放结束
			view.isAutoScale = false;
		}
	}
}
