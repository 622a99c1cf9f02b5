/*
 * Contract for showing a bitmap in an ImageView. args carry implementation-specific options.
 */
package com.garsalia.ytx.v3;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageDisplayer {
	public void display(ImageView imageView, Bitmap bitmap, Object... args);
}
