/*
 * Applies a loaded bitmap to its ImageView only when the view's tag still equals the path passed
 * as the first extra parameter. A null view or bitmap, or a mismatch from a recycled cell, is
 * logged and dropped.
 */
package com.garsalia.ytx.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.garsalia.ytx.v3.ImageDisplayer;

/** 加载完图片以后的回调 */
final class PhotoLoadCallback implements ImageDisplayer {
	final PhotoGridAdapter adapter;

	PhotoLoadCallback(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void display(ImageView imageView, Bitmap bmp, Object... params) {
		if (imageView == null || bmp == null) {
			Log.e(adapter.tag, "callback, bmp null");
			return;
		}

		String path = (String) params[0];
		// params[0] must be the item path, which is the same value getView sets as the tag.
		if (path == null || !path.equals((String) imageView.getTag())) {
			Log.e(adapter.tag, "callback, bmp not match");
			return;
		}

		imageView.setImageBitmap(bmp);
	}
}
