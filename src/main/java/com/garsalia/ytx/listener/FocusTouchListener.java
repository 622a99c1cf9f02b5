/*
 * On a touch while the camera is open, it cancels any pending hide of the focus frame and starts a
 * new autofocus. It then moves the frame so it is centred on the touch point while staying inside
 * the view. It returns true to consume the touch; with no camera it returns false, so the event
 * passes on.
 */
package com.garsalia.ytx.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * <br>类描述:监听屏幕被手指点击的事件
 */
final class FocusTouchListener implements View.OnTouchListener {

    final CameraActivity activity;
    
    FocusTouchListener(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if(activity.camera != null)
        {
            
            // 移除消隐任务
            if(activity.hideTask != null)
            {
                // Removed so the old two-second hide cannot fire on the frame that is about to be
                // moved.
                activity.handler.removeCallbacks(activity.hideTask);
                activity.hideTask = null;
            }
            
            // 重新自动聚焦
            activity.camera.autoFocus(activity.autoFocusCallback);

            // 获取点击的坐标
            int touchX = (int)event.getX();
            int touchY = (int)event.getY();

            // 修正焦点位置
            int left = touchX - activity.focusSize/2;
            int top = touchY - activity.focusSize/2;
            
            // 判断框边是否超出屏幕
            int leftMax = activity.viewWidth - activity.focusSize;
            if(left < 0)
            {
                left = 0;
            }
            else if(left > leftMax)
            {
                left = leftMax;
            }
            
            int topMax = activity.viewHeight - activity.focusSize;
            if(top < 0)
            {
                top = 0;
            }
            else if(top > topMax)
            {
                top = topMax;
            }

            // 将点击的坐标转换为聚焦框的左上角坐标
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.iv_focuse.getLayoutParams();
            params.leftMargin = left;
            params.topMargin= top;
            
            // 显示聚焦框
            activity.iv_focuse.setVisibility(View.VISIBLE);
            activity.iv_focuse.setLayoutParams(params);
            
            return true;
        }
        else
        {
            return false;
        }
    }
}
