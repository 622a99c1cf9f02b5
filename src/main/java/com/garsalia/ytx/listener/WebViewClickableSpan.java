/*
 * Clickable text span in TrackActivity that opens the track web page in WebViewBrowserActivity,
 * the same target as TrackWebViewClickListener, and draws itself like a link.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.v4.WebViewBrowserActivity;

final class WebViewClickableSpan extends ClickableSpan {
	final TrackActivity activity;

	WebViewClickableSpan(TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), WebViewBrowserActivity.class);
		intent.putExtra("url", ApiUrls.TRACK_WEB_URL);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// 0xff0000ff is opaque blue in ARGB. Setting it after super overrides the default link
		// color.
		ds.setColor(0xff0000ff);
		ds.setUnderlineText(true);
		ds.setAntiAlias(true);
	}
}
