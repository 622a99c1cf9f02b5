/*
 * Runnable that starts JYSideBar's fade-out animation on the bar and at once sets the bar to GONE,
 * which also takes it out of layout.
 */
package com.garsalia.ytx.view;

import android.view.View;
import android.view.animation.AlphaAnimation;

public final class HideBarRunnable implements Runnable {

    final JYSideBar owner;

    public HideBarRunnable(JYSideBar sideBar)
    {
    	owner = sideBar;
    }

    @Override
    public final void run() 
    {
      AlphaAnimation localAlphaAnimation=JYSideBar.createFadeOutAnimation();
      owner.startAnimation(localAlphaAnimation);
      owner.setVisibility(View.GONE);
    }
}
