/*
 * Receives loaded bitmaps for grid cells and logs missing views or bitmaps. It sets a bitmap on
 * its ImageView only when the first extra argument equals the path held in the view's tag. Because
 * of that check, a cell recycled for another photo during loading keeps its own image.
 */
package com.garsalia.ytx.v5.photo;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garsalia.frame.log.Logger;
import com.garsalia.ytx.v3.ImageDisplayer;

final class PhotoLoadCallback implements ImageDisplayer {
    final PhotoGridAdapter adapter;

    PhotoLoadCallback(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void display(ImageView view, Bitmap bmp, Object... params) {
        if (view == null || bmp == null) {
            Logger.error(adapter.tag, "callback, bmp null");
        } else {
            // The first extra argument must be present and be a String.
            String path = (String) params[0];
            if (path == null || !path.equals((String) view.getTag())) {
                Logger.error(adapter.tag, "callback, bmp not match");
            } else {
                view.setImageBitmap(bmp);
            }
        }
    }
}
