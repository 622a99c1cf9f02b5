/*
 * Main-button click handler that flips the owner's expanded flag. It calls startReverseAnimation
 * when the flag became true and open() when it became false.
 */
package com.garsalia.ytx.view;

import android.view.View;

final class MenuToggleClickListener implements View.OnClickListener {
    final PathAnimMenu owner;

    MenuToggleClickListener(PathAnimMenu menuView) {
        owner = menuView;
    }

    @Override
    public final void onClick(View v) {
        owner.expanded = (!owner.expanded);
        if (owner.expanded) {
            PathAnimMenu.startReverseAnimation(owner);
            return;
        }
        	
        owner.open();
    }
}
