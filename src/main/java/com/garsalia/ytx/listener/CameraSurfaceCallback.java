/*
 * Ties the camera to the lifecycle of the preview surface. When the surface is created, it either
 * shows the unavailable tip or installs PreviewFrameSaver, sets flash and autofocus, starts the
 * preview and runs one autofocus pass. When the surface goes away, it stops the camera and
 * re-enables the shoot button. Size changes are ignored.
 */
package com.garsalia.ytx.listener;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;

import com.garsalia.frame.log.Logger;

final class CameraSurfaceCallback implements SurfaceHolder.Callback
{
    final CameraActivity activity;
    
    CameraSurfaceCallback(CameraActivity cameraActivity)
    {
        activity = cameraActivity;
    }
    
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder)
    {
        // 如果摄像头被占用，就显示提示
        if(!activity.isCameraAvailable())
        {
            activity.tv_tip.setVisibility(View.VISIBLE);
            Logger.error(getClass().toString(), "------------- can not access camera -----------");
        }

        // 打开预览
        else
        {
            try
            {
                // The preview callback is installed before the preview starts, so
                // PreviewFrameSaver sees each frame once capturing is set.
                activity.camera.setPreviewCallback(new PreviewFrameSaver(this));

                Camera.Parameters p = activity.camera.getParameters();
                // Flash is forced on only when the device lists FLASH_MODE_ON; a null list means
                // the device reports no flash modes.
                if(p.getSupportedFlashModes() != null
                        && p.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_ON))
                {
                    p.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                }
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

                activity.camera.setParameters(p);
                activity.camera.setPreviewDisplay(holder);
                activity.camera.startPreview();
                activity.camera.autoFocus(activity.autoFocusCallback);
            }
            catch(Exception e)
            {
                // Any failure during setup stops the camera and shows the same tip as when the
                // camera cannot be reached.
                e.printStackTrace();
                CameraActivity.stopCamera(activity);
                activity.tv_tip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder)
    {
        CameraActivity.stopCamera(activity);
        // A picture asked for is dropped with the camera, so the next camera takes a tap again.
        activity.ib_take.setEnabled(true);
    }
}
