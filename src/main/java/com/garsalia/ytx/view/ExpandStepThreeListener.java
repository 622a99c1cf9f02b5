/*
 * Last stage of the three-step expand chain. When the hidden-to-open move ends, the item's layout
 * is set to its open point and its animation is cleared. The menu is reached through the step-two
 * and step-one listeners, as owner.owner.owner.
 */
package com.garsalia.ytx.view;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class ExpandStepThreeListener implements Animation.AnimationListener {
	private final int index;
	final ExpandStepTwoListener owner;

	ExpandStepThreeListener(ExpandStepTwoListener expandStepTwoListener,
			int index) {
		this.owner = expandStepTwoListener;
		this.index = index;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		PathAnimItem localAnimItem = this.owner.owner.owner.items
				.get(this.index);

		ViewGroup.LayoutParams localLayoutParams = this.owner.owner.owner.createLayoutParams(localAnimItem
				.getOpenPoint());
		localAnimItem.setLayoutParams(localLayoutParams);
		localAnimItem.clearAnimation();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
