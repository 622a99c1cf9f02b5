package com.garsalia.ytx.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * 键盘滑入时先显示出来, 滑出结束后隐藏, 好让下面的列表占用它的位置.
 */
final class KeyboardAnimationListener implements Animation.AnimationListener {
	final JYKeyboardView keyboardView;
	private final float fromYDelta;
	private final float toYDelta;

	KeyboardAnimationListener(JYKeyboardView keyboardView, float fromYDelta, float toYDelta) {
		this.keyboardView = keyboardView;
		this.fromYDelta = fromYDelta;
		this.toYDelta = toYDelta;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (toYDelta < fromYDelta) {
			keyboardView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (toYDelta > fromYDelta) {
			keyboardView.clearAnimation();
			keyboardView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
