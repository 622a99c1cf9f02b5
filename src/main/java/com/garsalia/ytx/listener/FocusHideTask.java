/*
 * Delayed task posted by AutoFocusListener that hides the focus frame; FocusTouchListener removes
 * it from the handler when the user taps again.
 */
package com.garsalia.ytx.listener;

import android.view.View;

final class FocusHideTask implements Runnable
{
    final AutoFocusListener owner;
    
    FocusHideTask(AutoFocusListener autoFocusListener)
    {
        owner = autoFocusListener;
    }
    
    @Override
    public final void run()
    {
        owner.activity.iv_focuse.setVisibility(View.GONE);
    }
}
