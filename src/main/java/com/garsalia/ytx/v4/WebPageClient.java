/*
 * Drives WebViewBrowserActivity's loading dialog from page events, showing it when a page starts
 * and hiding it when one finishes. tel: links go to PhoneCallHelper instead of being loaded.
 */
package com.garsalia.ytx.v4;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsalia.frame.PhoneCallHelper;

final class WebPageClient extends WebViewClient {

	final WebViewBrowserActivity activity;

	WebPageClient(WebViewBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		// Any exception from show(), a null loadingDialog included, is printed and ignored.
		try {
			activity.loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean flag;
		if (url.startsWith("tel:")) {
			// Everything after the first colon is the number: tel:12345 gives 12345.
			String phone = url.substring(url.indexOf(":") + 1);
			PhoneCallHelper.call(activity.getActivity(), null, phone);
			// Returning true tells the WebView the URL was handled, so it is not loaded.
			flag = true;
		} else {
			flag = super.shouldOverrideUrlLoading(view, url);
		}
		return flag;
	}
}
