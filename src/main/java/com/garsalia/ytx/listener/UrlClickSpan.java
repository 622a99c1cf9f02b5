/*
 * Clickable text span that opens the in-app web browser screen with its URL as the url extra.
 * ProductDetailResponseCallback puts one over each link in a product's link text.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garsalia.ytx.v4.WebViewBrowserActivity;

final class UrlClickSpan extends ClickableSpan {

	public UrlClickSpan(ProductDetailActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	final ProductDetailActivity activity;

	private String url;

	@Override
	public final void onClick(View widget) {
		Intent intent = new Intent(activity, WebViewBrowserActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
}
