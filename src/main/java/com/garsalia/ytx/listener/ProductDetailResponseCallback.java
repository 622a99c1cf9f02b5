/*
 * Loads one product's detail from the reply's form object into a new RecordSummary on the activity
 * and shows its content and link text. Links in that text are then made to open inside the app
 * through UrlClickSpan. The setters do not match the keys: id goes into count, eprId into rank,
 * productName into date, and link into remark. Any failure, from a missing key to a null reply, is
 * only logged.
 */
package com.garsalia.ytx.listener;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.RecordSummary;

import org.json.JSONObject;

final class ProductDetailResponseCallback extends BaseNetListener {

	ProductDetailResponseCallback(ProductDetailActivity activity) {
		this.activity = activity;
	}

	final ProductDetailActivity activity;

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject form = response.json.getJSONObject("form");
			activity.product = new RecordSummary();
			activity.product.setNote(form.getString("content"));
			activity.product.setCount(form.getInt("id"));
			activity.product.setTitle(form.getString("title"));
			activity.product.setRank(form.getInt("eprId"));
			activity.product.setDate(form.getString("productName"));
			activity.product.setRemark(form.getString("link"));

			activity.tv_content.setText(activity.product.getNote());
			activity.tv_url.setText(activity.product.getRemark());
			CharSequence text = activity.tv_url.getText();
			if (text instanceof Spannable) {
				// replace the auto-linked URL spans with spans that open the in-app browser
				int end = activity.tv_url.length();
				Spannable sp = (Spannable) activity.tv_url.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// The copy keeps the characters but drops every span, including the URLSpans read
				// above, so only the UrlClickSpans added in the loop respond to taps.
				style.clearSpans();
				URLSpan[] spanArray = urls;
				int j = spanArray.length;
				for (int i = 0; i < j; i++) {
					URLSpan url = spanArray[i];
					UrlClickSpan myURLSpan = new UrlClickSpan(activity, url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				activity.tv_url.setText(style);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
