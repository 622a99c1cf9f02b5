package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;

import java.io.File;
import java.util.List;

/**
 * Pages of web images: each page loads its image through the image loader, which keeps it on
 * disk, and then shows the file in a WebView, where it can be zoomed.
 */
public final class ImageWebViewAdapter extends PagerAdapter {
	private final Context context;
	private final List<String> urls;

	public ImageWebViewAdapter(Context context, List<String> urls) {
		this.context = context;
		this.urls = urls;
	}

	/** Shows the image file in the WebView, fitted to its width and zoomable. */
	static void showImageFile(File imageFile, WebView webView) {
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setVisibility(View.VISIBLE);
		webView.loadUrl(Uri.fromFile(imageFile).toString());
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = View.inflate(context, R.layout.v5_item_image_webview, null);
		ImageView imageView = (ImageView) page.findViewById(R.id.image);
		ImageLoaderHelper.displayImageWithListener(urls.get(position), imageView,
				new WebImageLoadingListener(this, page, false));
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
