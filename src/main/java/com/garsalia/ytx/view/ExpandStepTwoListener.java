/*
 * Second stage of the expand chain started by ExpandStepOneListener. When the expanded-to-hidden
 * move ends, the item is laid out at its hidden point and then animated from hidden to open.
 * ExpandStepThreeListener settles it at the open point.
 */
package com.garsalia.ytx.view;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class ExpandStepTwoListener implements Animation.AnimationListener {
	private final int index;
	final ExpandStepOneListener owner;

	ExpandStepTwoListener(ExpandStepOneListener expandStepOneListener,
			int index) {
		this.owner = expandStepOneListener;
		this.index = index;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		PathAnimItem localAnimItem = this.owner.owner.items
				.get(this.index);
		// Clearing the ended animation before the relayout keeps its final transform from being
		// drawn on top of the new position.
		localAnimItem.clearAnimation();

		ViewGroup.LayoutParams localLayoutParams = this.owner.owner.createLayoutParams(localAnimItem
				.getHiddenPoint());
		localAnimItem.setLayoutParams(localLayoutParams);

		Animation localTranslateAnimation = this.owner.owner
				.createMoveAnimation(localAnimItem.getHiddenPoint(), localAnimItem.getOpenPoint());
		localTranslateAnimation
				.setAnimationListener(new ExpandStepThreeListener(this,
						this.index));
		localAnimItem.startAnimation(localTranslateAnimation);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
