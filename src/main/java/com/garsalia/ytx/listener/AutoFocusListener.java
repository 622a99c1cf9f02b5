/*
 * Camera autofocus callback that shows the focus frame, with the focused image when focusing
 * completed and the still-focusing image otherwise, then schedules a FocusHideTask on the
 * activity's handler to hide the frame two seconds later.
 */
package com.garsalia.ytx.listener;

import android.hardware.Camera;
import android.view.View;

import com.garsalia.messaging.R;

final class AutoFocusListener implements Camera.AutoFocusCallback
{
    final CameraActivity activity;
    
    AutoFocusListener(CameraActivity cameraActivity)
    {
        activity = cameraActivity;
    }
    
    @Override
    public final void onAutoFocus(boolean complete, Camera camera)
    {
        if(complete)
        {
            activity.iv_focuse.setImageResource(R.drawable.ic_focus_focused);
            activity.iv_focuse.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.iv_focuse.setImageResource(R.drawable.ic_focus_focusing);
            activity.iv_focuse.setVisibility(View.VISIBLE);
        }

        // 两秒后隐藏聚焦框
        activity.hideTask = new FocusHideTask(this);
        activity.handler.postDelayed(activity.hideTask, 2000);
    }
}
