/*
 * Receives loaded bitmaps for album thumbnails. It draws one only when the view's tag still equals
 * the source path given as the first extra parameter, so a row that has been rebound to another
 * bucket in the meantime keeps its own image. A mismatch or a null view or bitmap is only logged.
 */
package com.garsalia.ytx.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.garsalia.ytx.v3.ImageDisplayer;

final class AlbumImageCallback implements ImageDisplayer {
	final AlbumAdapter adapter;

	AlbumImageCallback(AlbumAdapter adapter2) {
		adapter = adapter2;
	}
	
	@Override
	public final void display(ImageView imageView, Bitmap bmp, Object... params) {
		if (imageView != null && bmp != null) {
			String sourcePath = (String) params[0];
			if (sourcePath != null && sourcePath.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(bmp);
			} else {
				Log.e(adapter.tag, "callback, bmp not match");
			}
		} else {
			Log.e(adapter.tag, "callback, bmp null");
		}
	}
}
