/*
 * Click handler for a path-menu item. It rotates the main button from -45 back to 0 degrees, fades
 * the clicked item while scaling it up twofold, and fades and shrinks every other item to nothing.
 * Items are identified by an Integer tag holding their index in the owner's items list.
 */
package com.garsalia.ytx.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;

import com.garsalia.ytx.prefs.MenuListener;

final class MenuItemClickListener implements View.OnClickListener {
    final PathAnimMenu owner;

    MenuItemClickListener(PathAnimMenu menuView) {
        owner = menuView;
    }

    @Override
    public final void onClick(View v) {
        owner.mainButton.startAnimation(owner.createRotateAnimation(-45.0F, 0.0F));
        PathAnimItem localAnimItem = (PathAnimItem) v;
        // One 500 ms alpha instance is shared by the clicked item's set and every other item's
        // set.
        AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        localAlphaAnimation.setDuration(500L);
        AnimationSet localAnimationSet1 = new AnimationSet(owner.getContext(), null);
        localAnimationSet1.addAnimation(localAlphaAnimation);
        localAnimationSet1.addAnimation(owner.createScaleAnimation((Integer) localAnimItem
                .getTag(), 2.0F));
        localAnimItem.startAnimation(localAnimationSet1);
        int selectedIndex = (Integer) localAnimItem.getTag();
        int k = owner.items.size();
        for (int j = 0; j < k; j++) {
            // The clicked item is skipped here because it already got the grow-and-fade set.
            if (selectedIndex != j) {
                PathAnimItem localAnimItem1 = owner
                        .items.get(j);
                AnimationSet localAnimationSet2 = new AnimationSet(
                        owner.getContext(), null);
                localAnimationSet2.addAnimation(localAlphaAnimation);
                localAnimationSet2.addAnimation(owner.createScaleAnimation(
                        (Integer) localAnimItem1.getTag(), 0.0F));
                localAnimItem1.startAnimation(localAnimationSet2);
            }
        }
        if (owner.listener != null) {
            MenuListener listener = owner.listener;
            int item = (Integer) localAnimItem.getTag();
        }

        // With the flag false, the next toggle click flips it to true and takes the
        // startReverseAnimation branch.
        owner.expanded = false;
    }
}
