/*
 * Runnable that fades out the given text view with JYSideBar's fade-out animation and sets it GONE
 * right away. Only the text view is changed; the side bar is just held.
 */
package com.garsalia.ytx.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public final class HideTextRunnable implements Runnable {

    final JYSideBar owner;

    private TextView textView;

    public HideTextRunnable(JYSideBar sideBar, TextView textView)
    {
    	owner=sideBar;
        this.textView = textView;
    }

    @Override
    public final void run()
    {
        AlphaAnimation localAlphaAnimation = JYSideBar.createFadeOutAnimation();
        this.textView.startAnimation(localAlphaAnimation);
        this.textView.setVisibility(View.GONE);
    }
}
