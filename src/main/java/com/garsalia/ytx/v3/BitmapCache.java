/*
 * Shows bitmaps in ImageViews through an in-memory map of soft references keyed by local path or
 * URL. display shows a cached bitmap directly; otherwise it sets a placeholder and starts a
 * BitmapLoader with this object, and putBitmap is the method that adds entries. decodeSampled
 * reads a file twice, first for its bounds and then scaled down so that neither side exceeds 256
 * pixels.
 */
package com.garsalia.ytx.v3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache extends Activity{
	private HashMap<String, SoftReference<Bitmap>> bitmapCache = new HashMap<String, SoftReference<Bitmap>>();
	public Handler handler = new Handler();
	public final String logTag = getClass().getSimpleName();
	
	/**
	 * A non-empty path wins over the url and makes the key local, but the url is still passed to
	 * the displayer and the loader.
	 */
	public final void display(final ImageView v, String path, final String url, final ImageDisplayer displayer) {
		final boolean isLocal;
		final String cacheKey;
		
		if(TextUtils.isEmpty(path) && TextUtils.isEmpty(url)){
			Logger.error(logTag, "no paths pass in");
			return;
		}
		
		if(!TextUtils.isEmpty(path)){
			isLocal = true;
			cacheKey = path;
		}else if(!TextUtils.isEmpty(url)){
			isLocal = false;
			cacheKey = url;
		}else {
			// 啥都没有, 设个默认的占位图片
			v.setImageResource(R.drawable.icon_default);
			return;
		}
		
		// If the collector has cleared the soft reference, the key falls through to a reload.
		if(bitmapCache.containsKey(cacheKey)){
			final SoftReference<Bitmap> cache = bitmapCache.get(cacheKey);
			final Bitmap bitmap = cache.get();
			if(bitmap != null){
				// The displayer receives the bitmap first, and then the view is set to it in every
				// case.
				if(displayer != null){
					displayer.display(v, bitmap, url);
				}
				v.setImageBitmap(bitmap);
				return;
			}
		}
		
		v.setImageResource(R.drawable.icon_default);
		new BitmapLoader(this, isLocal, path, url, cacheKey, displayer, v).start();
	}
	
	/**
	 * Empty keys and null bitmaps are ignored, and an existing key is replaced.
	 */
	public final void putBitmap(String cacheKey, Bitmap bitmap){
		if(!TextUtils.isEmpty(cacheKey) && bitmap != null){
			bitmapCache.put(cacheKey, new SoftReference<Bitmap>(bitmap));
		}
	}
	
	public static Bitmap decodeSampled(String path) throws IOException{
		// First decode with inJustDecodeBounds=true to check dimensions
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		// The bounds pass consumes the stream, so a fresh stream is opened for the real decode.
		in.close();
		
		// Calculate inSampleSize
		int sampleSize = 0;
		// Finds the smallest shift that brings both sides to 256 or less; for example, 1000x600
		// gives shift 2 (250x150).
		while(options.outWidth>>sampleSize > 256 || options.outHeight>>sampleSize > 256){
			sampleSize++;
		}
		
		// Decode bitmap with inSampleSize set
		
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		// The sample size is 2 raised to the shift: shift 2 gives 4, and shift 0 gives 1, which is
		// full size.
		options.inSampleSize = (int) Math.pow(2d, sampleSize);
		options.inJustDecodeBounds = false;
		
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}
}
