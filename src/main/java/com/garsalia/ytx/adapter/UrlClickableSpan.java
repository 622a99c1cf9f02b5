/*
 * Link span inside message text. Lifting a finger on it opens WebViewBrowserActivity with the link
 * under "url". It draws as blue, underlined, anti-aliased text.
 */
package com.garsalia.ytx.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.garsalia.ytx.v4.WebViewBrowserActivity;
import com.garsalia.ytx.v4.view.TouchableCharacterStyle;

/**
 * 消息内容中，可以点击的链接
 */
final class UrlClickableSpan extends TouchableCharacterStyle {
	private String url;

	public UrlClickableSpan(ChatMessageAdapter adapter, String url) {
		this.adapter = adapter;
		this.url = url;
	}

	final ChatMessageAdapter adapter;

	@Override
	public final boolean handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(adapter.context,
					WebViewBrowserActivity.class);
			intent.putExtra("url", url);
			adapter.context.startActivity(intent);
		}
		// Reports every touch action as handled, not only the release that opens the page.
		return true;
	}

	@Override
	public final void updateDrawState(TextPaint ds) {
		ds.setColor(Color.BLUE);
		ds.setUnderlineText(true);
		ds.setAntiAlias(true);
	}
}
