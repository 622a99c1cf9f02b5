/*
 * First stage of expanding one menu item. When its current animation ends, the item is laid out at
 * its expanded point and moved on to its hidden point. ExpandStepTwoListener then carries it to
 * its open point, and ExpandStepThreeListener settles it there.
 */
package com.garsalia.ytx.view;

import android.view.ViewGroup;
import android.view.animation.Animation;

final class ExpandStepOneListener implements Animation.AnimationListener {
    final PathAnimMenu owner;
    private final int index;

    ExpandStepOneListener(PathAnimMenu pathAnimMenu, int index) {
        owner = pathAnimMenu;
        this.index = index;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    	PathAnimItem localAnimItem = this.owner.items.get(this.index); 
    	localAnimItem.clearAnimation();
    	
    	// The layout is moved before the next animation starts, because translate animations shift
    	// only the drawing, not the view's real position.
    	ViewGroup.LayoutParams localLayoutParams = owner.createLayoutParams(localAnimItem.getExpandedPoint());
    	localAnimItem.setLayoutParams(localLayoutParams);

    	Animation localTranslateAnimation = owner.createMoveAnimation(localAnimItem.getExpandedPoint(), localAnimItem.getHiddenPoint());
    	localTranslateAnimation.setAnimationListener(new ExpandStepTwoListener(this, this.index));
    	localAnimItem.startAnimation(localTranslateAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
