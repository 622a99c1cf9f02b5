/*
 * A clickable text span that opens its URL in the app's WebViewBrowserActivity. VistorInfoCallback
 * puts it in place of the plain URLSpan objects in the link text.
 */
package com.garsalia.ytx.v4;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

final class UrlClickSpan extends ClickableSpan {

	final VistorActivity activity;
	private String url;

	public UrlClickSpan(VistorActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WebViewBrowserActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
}
