/*
 * Receives bitmaps loaded for album covers and puts each one on its ImageView only when the view's
 * tag still equals the image id passed as the first extra argument, so a recycled cell never shows
 * another album's cover.
 */
package com.garsalia.frame;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garsalia.frame.common.BitmapDisplayCallback;
import com.garsalia.frame.log.Logger;

final class AlbumImageCallback implements BitmapDisplayCallback {
	final AlbumAdapter adapter;

	AlbumImageCallback(AlbumAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void display(ImageView imageView, Bitmap bmp, Object... optional) {
		if (imageView == null || bmp == null) {
			Logger.error(adapter.logTag, "callback, bmp null");
			return;
		}

		String id = (String) optional[0];
		if (id == null || !id.equals((String) imageView.getTag())) {
			Logger.error(adapter.logTag, "callback, bmp not match");
			return;
		}

		imageView.setImageBitmap(bmp);
	}
}
