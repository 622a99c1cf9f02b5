/*
 * Sets a bitmap delivered for the photo grid on its ImageView only when the first extra parameter
 * still equals the view's tag, so a reused grid cell never shows another item's image.
 */
package com.garsalia.frame;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garsalia.frame.common.BitmapDisplayCallback;
import com.garsalia.frame.log.Logger;

final class AdapterImageCallback implements BitmapDisplayCallback {
	final PhotoGridAdapter adapter;

	AdapterImageCallback(PhotoGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void display(ImageView imageView, Bitmap bmp, Object... params) {
		if (imageView == null || bmp == null) {
			Logger.error(adapter.tag, "callback, bmp null");
			return;
		}
		String key = (String) params[0];
		//显示异常
		if (key == null || !key.equals((String)imageView.getTag())) {
			Logger.error(adapter.tag, "callback, bmp not match");
			return;
		}
		imageView.setImageBitmap(bmp);
	}
}
