/*
 * Image-loader callbacks for one image cell that can show the loaded picture in a WebView. The
 * progress bar is shown when loading starts and hidden on cancel and on failure. On completion it
 * is hidden only when the file is shown, or when no file exists. On completion the image file is
 * read from the disk cache, or saved there first from the bitmap. When keepImageView is false the
 * file is shown in the WebView and the ImageView is hidden; a missing file gives a toast and the
 * default icon.
 */
package com.garsalia.ytx.v5.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

final class WebImageLoadingListener implements ImageLoadingListener {
	final ImageWebViewAdapter adapter;

	private ProgressBar progressBar;
	private WebView webView;
	private boolean keepImageView;

	public WebImageLoadingListener(ImageWebViewAdapter ad, View view,
			boolean keep) {
		adapter = ad;
		// Both child views are found in the given view; only progressBar is null-checked in the
		// callbacks.
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		webView = (WebView) view.findViewById(R.id.webview);
		keepImageView = keep;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
			progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		// When the disk cache holds no file but a bitmap arrived, the bitmap is saved as JPEG and
		// the cache is read again.
		File imageFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
		if (imageFile == null && bitmap != null) {
			ImageLoaderHelper.saveJpegToDisk(imageUri, bitmap);
			imageFile = ImageLoader.getInstance().getDiskCache().get(imageUri);
		} else if (bitmap == null) {
			ImageLoaderHelper.removeCache(imageUri);
			return;
		}

		if (imageFile != null && imageFile.exists()) {
			// The file is shown in the WebView only when keepImageView is false.
			if (!keepImageView) {
				ImageWebViewAdapter.showImageFile(imageFile, webView);
				((ImageView) view).setVisibility(View.GONE);
				if (progressBar != null
						&& progressBar.getVisibility() == View.VISIBLE)
					progressBar.setVisibility(View.GONE);
			}
		} else {
			ToastUtil.show("加载失败,请检查网络。");
			ImageLoaderHelper.removeCache(imageUri);
			((ImageView) view).setImageResource(R.drawable.icon_default);
			if (progressBar != null
					&& progressBar.getVisibility() == View.VISIBLE)
				progressBar.setVisibility(View.GONE);
		}

	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		ToastUtil.show("加载失败");
		// The target view is cast to ImageView, so this listener must only be used to load into
		// ImageViews.
		ImageLoaderHelper.removeCache(imageUri);
		((ImageView) view).setImageResource(R.drawable.icon_default);
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE)
			progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (progressBar != null && progressBar.getVisibility() == View.GONE)
			progressBar.setVisibility(View.VISIBLE);
	}

}
