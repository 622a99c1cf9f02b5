package com.garsalia.ytx.v3;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garsalia.frame.log.Logger;

/**
 * Decodes one picture of BitmapCache off the main thread: the local path when there is one, else
 * the url's file. The bitmap is kept in the cache and handed to the displayer on the main thread.
 */
final class BitmapLoader extends Thread {
	final BitmapCache cache;
	private final boolean isLocal;
	private final String path;
	private final String url;
	private final String cacheKey;
	private final ImageDisplayer displayer;
	private final ImageView view;

	Bitmap bitmap;

	BitmapLoader(BitmapCache cache, boolean isLocal, String path, String url, String cacheKey,
			ImageDisplayer displayer, ImageView view) {
		this.cache = cache;
		this.isLocal = isLocal;
		this.path = path;
		this.url = url;
		this.cacheKey = cacheKey;
		this.displayer = displayer;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			bitmap = BitmapCache.decodeSampled(isLocal ? path : url);
		} catch (Exception e) {
			Logger.error(cache.logTag, "cannot decode " + cacheKey + ": " + e);
			return;
		}
		cache.putBitmap(cacheKey, bitmap);
		if (displayer != null) {
			cache.handler.post(new ImageLoadRunnable(this, displayer, view, url));
		}
	}
}
