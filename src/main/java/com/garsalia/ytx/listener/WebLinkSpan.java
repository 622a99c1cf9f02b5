/*
 * Draws a span as a blue, underlined, anti-aliased link. On touch release it opens
 * WebViewBrowserActivity with the stored url through the stored context. It returns true for every
 * event, so the span consumes the whole touch.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.garsalia.ytx.v4.WebViewBrowserActivity;
import com.garsalia.ytx.v4.view.TouchableCharacterStyle;

/**
 * 链接点击事件
 * 
 */
final class WebLinkSpan extends TouchableCharacterStyle {
	final ApproveDetailActivity act;
	private Context context;
	private String url;

	public WebLinkSpan(ApproveDetailActivity act, Context context, String url) {
		this.act = act;
		this.context = context;
		this.url = url;
	}

	@Override
	public boolean handleTouch(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			Intent intent = new Intent(context, WebViewBrowserActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
		return true;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setColor(Color.BLUE);
		ds.setUnderlineText(true);
		ds.setAntiAlias(true);
	}
}
