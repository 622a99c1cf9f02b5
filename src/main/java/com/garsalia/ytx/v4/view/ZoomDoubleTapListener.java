/*
 * Double-tap handler for a ClipZoomImageView. Below DOUBLE_TAP_SCALE it animates the view up to
 * that scale around the tap point; otherwise it animates back to initScale. Either way a
 * ZoomAnimator is posted 16 ms later.
 */
package com.garsalia.ytx.v4.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 双击放大监听器
 * 
 */
final class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	final ClipZoomImageView zoomView;

	ZoomDoubleTapListener(final ClipZoomImageView zoomView) {
		super();
		this.zoomView = zoomView;
	}

	@Override
	public final boolean onDoubleTap(final MotionEvent e) {
		// 如果此时正在自动缩放，则忽略双击事件
		if (zoomView.isAutoScale) {
			return true;
		}
		float x = e.getX();
		float y = e.getY();

		if (zoomView.getScale() < ClipZoomImageView.DOUBLE_TAP_SCALE) {
			zoomView.postDelayed(new ZoomAnimator(zoomView, ClipZoomImageView.DOUBLE_TAP_SCALE, x, y),
					/* in ms */16);
			// The flag is set right after posting, so another double tap is ignored until
			// ZoomAnimator clears it.
			zoomView.isAutoScale = true;
		} else {
			zoomView.postDelayed(new ZoomAnimator(zoomView, zoomView.initScale, x, y), 16);
			zoomView.isAutoScale = true;
		}

		return true;
	}
}
