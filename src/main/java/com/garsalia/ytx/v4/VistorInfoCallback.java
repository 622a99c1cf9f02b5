/*
 * Handles the visitor info response. It stores path and url on VistorActivity and in preferences,
 * then shows the link text and the card image. Finally it swaps detected URLSpan objects for
 * UrlClickSpan so taps open the in-app browser. Any exception, such as a missing JSON key, is
 * printed and skips the remaining steps.
 */
package com.garsalia.ytx.v4;

import android.content.SharedPreferences;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class VistorInfoCallback extends BaseNetListener {

	final VistorActivity activity;

	VistorInfoCallback(VistorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			activity.imagePath = response.json.getString("path");
			activity.url = response.json.getString("url");
			String imagePath = activity.imagePath;
			String url = activity.url;
			SharedPreferences prefs = JYApplication.getInstance().getPreferences();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("vistorImagePath", imagePath);
			editor.putString("vistorUrls", url);
			// commit() writes the preferences synchronously before the screen is updated.
			editor.commit();
			activity.tv_url.setText("\u4e2a\u4eba\u94fe\u63a5: " + activity.url);
			ImageLoaderHelper.displayImageDefault(activity.imagePath, activity.iv_vistor);
			CharSequence cs = activity.tv_url.getText();
			// getText is Spannable only when the TextView kept spans, as when links were detected;
			// plain text skips the swap.
			if (cs instanceof Spannable) {
				int end = activity.tv_url.length();
				Spannable stext = (Spannable) activity.tv_url.getText();
				URLSpan[] spans = stext.getSpans(0, end, URLSpan.class);

				SpannableStringBuilder ssb = new SpannableStringBuilder(cs);

				// Every span is cleared from the copy, then each URLSpan's start and end in the
				// original text are reused for its UrlClickSpan.
				ssb.clearSpans();
				for (URLSpan span : spans) {
					ssb.setSpan(new UrlClickSpan(activity, span.getURL()), stext.getSpanStart(span),
						stext.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				activity.tv_url.setText(ssb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
