/*
 * Decodes each path of V5_PhotoActivity on a background thread into its bitmap list, then sends
 * message 1 to PhotoHandler. Any exception sends 0 instead, and that message closes the viewer.
 */
package com.garsalia.ytx.v5.photo;

import android.graphics.Bitmap;

import com.garsalia.ytx.v3.image.BitmapUtil2;

final class LoadBitmapRunnable implements Runnable {
    final V5_PhotoActivity activity;

    LoadBitmapRunnable(V5_PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Bitmap temBitmap;
            for (String string : activity.paths) {
                temBitmap = BitmapUtil2.decodeSampled(string);
                activity.bitmaps.add(temBitmap);
            }
            activity.handler.sendEmptyMessage(1);
        } catch (Exception ex) {
            ex.printStackTrace();
            activity.handler.sendEmptyMessage(0);
        }
    }
}
