package com.garsalia.frame;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Listener that stores a scaled copy of each loaded image under the url with the suffix "_S".
 */
final class ThumbnailLoadingListener implements ImageLoadingListener {

	private final String url;
	
	ThumbnailLoadingListener(String url) {
		this.url = url;
	}
	
	@Override
	public void onLoadingComplete(final String arg0, View view, Bitmap arg2) {
		if (arg2 != null) {
			// A missing view is treated as not laid out.
			int vw = view != null ? view.getWidth() : 0;
			int vh = view != null ? view.getHeight() : 0;
			int pixW = 200;
			int pixH = vh;
			// If the view is missing or not laid out yet, width is 200 and height keeps the aspect ratio,
			// e.g. 800x600 gives 200x150.
			if (view == null || vw <= 1 || vh <= 1) {
				pixH = arg2.getHeight() * pixW / arg2.getWidth();
			} else if ((pixW > vw ? vw : pixW) != vw) {
				// Views wider than 200 get width 200 and a proportionally scaled height, e.g. a
				// 400x300 view gives 200x150.
				pixH = pixH * pixW / vw;
			} else {
				pixW = vw;
			}
			//save small pic
			 Bitmap smallPic = Bitmap.createScaledBitmap(arg2, pixW, pixH, false);
			 String smallKey = new StringBuilder(String.valueOf(url)).append("_S").toString();
			 if(!ImageLoaderHelper.isDiskCached(smallKey)){
				 ImageLoaderHelper.saveJpegToDisk(smallKey, smallPic);
			 }
			 ImageLoaderHelper.putMemoryCache(smallKey, smallPic);
		}
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {
		
	}
	
	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {
		
	}

}
