/*
 * Final stage of the collapse started by CollapseStepOneListener. When the expanded-to-closed move
 * ends, the item's layout is set to its closed point and its animation is cleared, so it stays
 * where it was last drawn. The menu is reached through the step-one listener's owner.
 */
package com.garsalia.ytx.view;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class CollapseStepTwoListener implements Animation.AnimationListener {
	final CollapseStepOneListener owner;
	private final int index;

	CollapseStepTwoListener(
			CollapseStepOneListener collapseStepOneListener, int index) {
		this.owner = collapseStepOneListener;
		this.index = index;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		PathAnimItem localAnimItem = this.owner.owner.items
				.get(this.index);
		ViewGroup.LayoutParams localLayoutParams = this.owner.owner.createLayoutParams(localAnimItem
				.getClosedPoint());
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
