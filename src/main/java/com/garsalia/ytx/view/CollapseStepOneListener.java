/*
 * First stage of collapsing one menu item, chosen by index from the owner's items list. When the
 * item's current animation ends, the item is laid out at its expanded point. It is then animated
 * from there to its closed point, and CollapseStepTwoListener finishes the move.
 */
package com.garsalia.ytx.view;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class CollapseStepOneListener implements Animation.AnimationListener {
	final PathAnimMenu owner;
	private final int index;

	CollapseStepOneListener(PathAnimMenu pathAnimMenu, int index) {
		this.owner = pathAnimMenu;
		this.index = index;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		PathAnimItem localAnimItem = this.owner.items.get(this.index);
		localAnimItem.clearAnimation();

		// Translate animations shift only the drawing, so the layout must sit where the last
		// animation ended before the next move starts from there.
		ViewGroup.LayoutParams localLayoutParams = this.owner.createLayoutParams(localAnimItem.getExpandedPoint());
		localAnimItem.setLayoutParams(localLayoutParams);

		Animation localTranslateAnimation = this.owner
				.createMoveAnimation(localAnimItem.getExpandedPoint(), localAnimItem.getClosedPoint());
		localTranslateAnimation
				.setAnimationListener(new CollapseStepTwoListener(this,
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
