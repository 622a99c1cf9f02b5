/*
 * Animation-end handler that clears an item's animation and then pins the item's layout at its
 * closed point, leaving it at rest.
 */
package com.garsalia.ytx.view;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class CollapseStepThreeListener implements Animation.AnimationListener {
	final PathAnimMenu owner;
	private final int index;

	CollapseStepThreeListener(PathAnimMenu pathAnimMenu, int index) {
		this.owner = pathAnimMenu;
		this.index = index;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		PathAnimItem localAnimItem = owner.items
				.get(this.index);
		localAnimItem.clearAnimation();
		
		// Without this, the view would jump back to its old layout position once the animation is
		// cleared.
		ViewGroup.LayoutParams localLayoutParams = owner.createLayoutParams(localAnimItem.getClosedPoint());
		localAnimItem.setLayoutParams(localLayoutParams);
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
