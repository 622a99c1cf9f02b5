/*
 * Handler that animates one menu item per message, with message.what used as the item's index in
 * the owner's items list. When the menu is flagged expanded, it plays the closed-to-expanded
 * animation. Otherwise it pairs a fast spin with the open-to-expanded move.
 */
package com.garsalia.ytx.view;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;

final class AnimHandler extends Handler {
	final PathAnimMenu owner;

	AnimHandler(PathAnimMenu pathAnimMenu) {
		super();
		this.owner = pathAnimMenu;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		int i = message.what;
		// Indexes past the end of the list are ignored, so a late or stray message does nothing.
		if (owner.items.size() > i) {
			PathAnimItem localAnimItem = this.owner.items.get(i);
			if (this.owner.expanded) {
				localAnimItem.startAnimation(PathAnimMenu.createClosedToExpandedAnimation(
						this.owner, (Integer) localAnimItem.getTag()));
			} else {
				// Three full turns around the item's centre: pivot type 1 is relative to the view
				// itself, and 0.5 is its middle.
				RotateAnimation localRotateAnimation = new RotateAnimation(0.0F,
						1080.0F, 1, 0.5F, 1, 0.5F);
				localRotateAnimation.setDuration(80L);
				Animation localTranslateAnimation = PathAnimMenu.createOpenToExpandedAnimation(
						this.owner, (Integer) localAnimItem.getTag());
				AnimationSet localAnimationSet = new AnimationSet(
						this.owner.getContext(), null);
				localAnimationSet.addAnimation(localRotateAnimation);
				localAnimationSet.addAnimation(localTranslateAnimation);
				// The set's duration is passed down to its children, so the spin is also stretched
				// to 260 ms.
				localAnimationSet.setDuration(260L);
				localAnimItem.startAnimation(localAnimationSet);
			}
		}
	}
}
