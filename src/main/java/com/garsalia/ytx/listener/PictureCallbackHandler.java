/*
 * Receives the taken picture, stops the preview and chooses which bitmap to show: the saved
 * preview frame when the shot is small compared with the view, otherwise the decoded shot. A
 * bitmap found switches the screen to the photo view with the confirm button. With no bitmap, it
 * restores the shooting view and restarts the preview.
 */
package com.garsalia.ytx.listener;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.View;

import com.garsalia.frame.log.Logger;

/**
 * <br>类描述:处理拍摄出来的每一张照片
 */
final class PictureCallbackHandler implements Camera.PictureCallback
{
    final CameraActivity activity;
    
    PictureCallbackHandler(CameraActivity cameraActivity)
    {
        activity = cameraActivity;
    }
    
    @Override
    public final void onPictureTaken(byte[] data, Camera camera)
    {
        // Re-enabled first, as the counterpart of the disable in CameraClickListener, so the
        // button works again whichever branch follows.
        activity.ib_take.setEnabled(true);
        // 马上暂停预览
        camera.stopPreview();
        Camera.Parameters paremeters = camera.getParameters();
        Camera.Size pictureSize = paremeters.getPictureSize();
        Logger.printLine("------------ picture size = " + pictureSize.width * pictureSize.height
                + " , width = " + pictureSize.width + ",  height = " + pictureSize.height);

        // 拍摄的图片过小时就取预览时保存的那张作为拍摄的图片
        Bitmap pic = null;
        // This uses integer division: viewHeight 1920 with a picture height of 640 gives 3 and
        // takes the preview frame, while a height of 960 gives 2 and decodes the shot.
        if((activity.viewHeight / pictureSize.height) > 2)
        {
            pic = CameraActivity.getPreviewBitmap();
            Logger.printLine("使用预览的图片");
        }
        else
        {
            pic = CameraActivity.decodeBitmap(data);
            Logger.printLine("使用拍照的图片");
        }

        // 将刚刚拍好的照片展示在当前屏幕上面
        if(pic != null)
        {
            activity.imageView.setImageBitmap(pic);
            activity.imageView.setVisibility(View.VISIBLE);
            activity.surfaceView.setVisibility(View.GONE);
            activity.v_mask.setVisibility(View.GONE);
            activity.ib_take.setVisibility(View.GONE);
            activity.ib_sure.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.imageView.setVisibility(View.GONE);
            activity.surfaceView.setVisibility(View.VISIBLE);
            activity.ib_take.setVisibility(View.VISIBLE);
            activity.ib_sure.setVisibility(View.GONE);
            camera.startPreview();
        }
    }
}
