/*
 * Listener that turns on fill-after for the animation it observes once that animation ends. Its
 * start and repeat callbacks do nothing.
 */
package com.garsalia.ytx.view;

import android.view.animation.Animation;

final class FillAfterAnimationListener implements Animation.AnimationListener {
    final PathAnimMenu owner;

    FillAfterAnimationListener(PathAnimMenu pathAnimMenu) {
        this.owner = pathAnimMenu;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        animation.setFillAfter(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
