package com.garsalia.ytx.v4;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * A file that the page links to is handed to the device's browser, which downloads it.
 */
final class WebDownloadListener implements DownloadListener {
	final WebViewBrowserActivity activity;

	WebDownloadListener(WebViewBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
