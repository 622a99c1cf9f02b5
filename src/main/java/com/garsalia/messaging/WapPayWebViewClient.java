/*
 * Keeps navigation inside the payment WebView and watches for the payment callback URL. When that
 * URL carries this client's order number with a success result, it opens PaySuccessActivity with
 * the order, amount and type, and then finishes the payment screens.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WapPayWebViewClient extends WebViewClient {
	final WapAlipayActivity wapPayActivity;
	private final String orderNumber;
	
	WapPayWebViewClient(WapAlipayActivity activity, String orderNumber) {
		this.wapPayActivity = activity;
		this.orderNumber = orderNumber;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// 支付回调地址：解析订单号和支付结果
		if (url.startsWith("http://service.example/servlet/CallBack")) {
			String out_trade_no = "";
			String result = "";
			// The query is split on & and each pair on =, so out_trade_no=A1&result=success yields
			// A1 and success. A URL with no ? is parsed whole.
			String params = url.substring(url.indexOf("?") + 1);
			String[] per = params.split("&");
			for (int i = 0; i < per.length; i++) {
				String[] temp = per[i].split("=");
				if (temp[0].equals("out_trade_no")) {
					out_trade_no = temp[1];
				} else if (temp[0].equals("result")) {
					result = temp[1];
				}
			}

			if (out_trade_no.equals(orderNumber) && result.equals("success")) {
				Intent intent = new Intent();
				intent.setClass(wapPayActivity, PaySuccessActivity.class);
				intent.putExtra("orderNumber", orderNumber);
				intent.putExtra("str_money", wapPayActivity.money);
				intent.putExtra("str_type", wapPayActivity.payType);
				wapPayActivity.startActivity(intent);
				if (wapPayActivity.getJYApplication().payActivity != null) {
					wapPayActivity.getJYApplication().payActivity.finish();
				}
				wapPayActivity.finish();
				return false;
			}
			// Returning true stops the WebView from loading a callback that is not a success for
			// this order.
			return true;
		}
		view.loadUrl(url);
		return true;
	}
}
