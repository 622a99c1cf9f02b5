package com.garsalia.ytx.prefs;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Unfolds a hidden view to its full height, or folds a shown one away, each time it runs.
 */
public final class ExpandAnimation extends Animation {
	private final View view;
	private final boolean expand;
	private final int height;

	public ExpandAnimation(View view) {
		this.view = view;
		expand = view.getVisibility() != View.VISIBLE;
		view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		height = view.getMeasuredHeight();
		setDuration(300);
		if (expand) {
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float shown = expand ? interpolatedTime : 1 - interpolatedTime;
		view.getLayoutParams().height = interpolatedTime < 1 ? (int) (height * shown) : android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
		if (interpolatedTime >= 1 && !expand) {
			view.setVisibility(View.GONE);
		}
		view.requestLayout();
	}
}
