/*
 * Hands a loaded bitmap, its image view and its URL to a displayer when run.
 */
package com.garsalia.ytx.v3;

import android.widget.ImageView;

final class ImageLoadRunnable implements Runnable {
    private final String url;
    private final ImageDisplayer displayer;
    private final ImageView imageView;
    final BitmapLoader request;

    ImageLoadRunnable(BitmapLoader request, ImageDisplayer displayer, ImageView imageView, String url) {
        this.request = request;
        this.displayer = displayer;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void run() {
        // The bitmap is read from the request at run time, not when this runnable was built.
        displayer.display(imageView, request.bitmap, url);
    }

}
