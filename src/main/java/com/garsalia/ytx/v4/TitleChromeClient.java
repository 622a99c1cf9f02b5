/*
 * Copies each page title the WebView reports into the title bar fragment of
 * WebViewBrowserActivity.
 */
package com.garsalia.ytx.v4;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garsalia.ytx.fragment.TitleFragment_Login;

final class TitleChromeClient extends WebChromeClient {

	private final TitleFragment_Login titleFragment;
	final WebViewBrowserActivity activity;

	TitleChromeClient(WebViewBrowserActivity activity, TitleFragment_Login titleFragment) {
		this.activity = activity;
		this.titleFragment = titleFragment;
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		// super runs first so the base WebChromeClient handling is kept before the title is
		// copied.
		super.onReceivedTitle(view, title);
		titleFragment.setTitle(title);
	}
}
