/*
 * Mirrors page-load progress in the payment screen's loading label, showing a value such as "45%"
 * while loading and hiding the label at 100.
 */
package com.garsalia.messaging;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WapPayChromeClient extends WebChromeClient {
	final WapAlipayActivity wapPayActivity;

	WapPayChromeClient(WapAlipayActivity activity) {
		this.wapPayActivity = activity;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			wapPayActivity.tv_loading_str.setVisibility(View.GONE);
		} else {
			// The label becomes visible again when a new load starts after an earlier one has
			// completed.
			if (wapPayActivity.tv_loading_str.getVisibility() == View.GONE) {
				wapPayActivity.tv_loading_str.setVisibility(View.VISIBLE);
			}
			wapPayActivity.tv_loading_str.setText("" + newProgress + "%");
		}
	}

}
