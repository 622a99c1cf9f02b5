package com.garsalia.ytx.v4.view;

import android.os.AsyncTask;

/**
 * 缩小到屏幕宽度以下后,逐步把图片方框放大回屏幕宽度(不超过首次布局的位置)
 */
final class FrameResetTask extends AsyncTask<Void, Integer, Void> {

	/** 每一帧水平方向的步长 */
	private static final int STEP = 8;

	final DragImageView view;
	private final int screenWidth;
	private int currentWidth;
	/** 垂直步长,按宽高比例换算 */
	private final float stepV;

	private int left;
	private int top;
	private int right;
	private int bottom;

	FrameResetTask(final DragImageView view, final int screenWidth, final int currentWidth,
			final int currentHeight) {
		this.view = view;
		this.screenWidth = screenWidth;
		this.currentWidth = currentWidth;
		stepV = currentWidth == 0 ? 0 : (float) currentHeight / currentWidth * STEP;
	}

	final void setCurrentFrame(final int left, final int top, final int right, final int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	@Override
	protected Void doInBackground(final Void... params) {
		while (currentWidth < screenWidth) {
			left -= STEP;
			top -= stepV;
			right += STEP;
			bottom += stepV;
			currentWidth += 2 * STEP;
			// 不超过首次布局时的边界
			if (view.initTop != -1) {
				left = Math.max(left, view.initLeft);
				top = Math.max(top, view.initTop);
				right = Math.min(right, view.initRight);
				bottom = Math.min(bottom, view.initBottom);
			}
			view.post(new FrameSetter(this, new Integer[] { left, top, right, bottom }));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}
}
