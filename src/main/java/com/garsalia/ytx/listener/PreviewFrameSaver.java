/*
 * Preview-frame callback installed by CameraSurfaceCallback. While the activity's capturing flag
 * is set and the frame has data, it writes that frame as a JPEG at quality 85 to jy_mpsb_temp.jpg
 * in the image directory, replacing any older file. It then clears the flag, so one frame is saved
 * per shutter tap. Frames that arrive while the flag is off are ignored.
 */
package com.garsalia.ytx.listener;

import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <br>类描述:获取预览里面每一帧图像
 */
final class PreviewFrameSaver implements Camera.PreviewCallback
{
    final CameraSurfaceCallback owner;
    
    PreviewFrameSaver(CameraSurfaceCallback cameraSurfaceCallback)
    {
        owner = cameraSurfaceCallback;
    }
    
    @Override
    public final void onPreviewFrame(byte[] data, Camera camera)
    {
    
        // 如果处于拍摄模式，就抓取每一帧图片
        if(owner.activity.capturing == true &&  data != null && data.length > 0)
        {
            Logger.printLine("------------------- preview data length = " + data.length);
            FileOutputStream fos = null;
            try
            {
                File dir = FileUtils.getImageDir();
                if(dir != null && !dir.exists())
                {
                    dir.mkdirs();
                }
                File file = new File(dir, "/jy_mpsb_temp.jpg");
                if(file.exists())
                {
                    file.delete();
                }
                fos = new FileOutputStream(file);

                // Preview size and format are read from the current camera parameters so the
                // YuvImage matches the layout of the byte data; the rectangle covers the whole
                // frame.
                Camera.Parameters parameters = owner.activity.camera.getParameters();
                Camera.Size size = parameters.getPreviewSize();
                Rect rect = new Rect(0, 0, size.width, size.height);

                YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), size.width,
                        size.height, null);

                yuv.compressToJpeg(rect, 85, fos);
                // The flag is cleared only after compression succeeds, so after an exception the
                // next frame is tried again.
                owner.activity.capturing = false;
            }
            catch(FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // The stream is closed on every path, including after an exception.
                if(fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch(IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
