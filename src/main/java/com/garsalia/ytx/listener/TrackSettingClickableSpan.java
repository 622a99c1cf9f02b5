/*
 * Clickable text span in TrackActivity that opens TrackSettingActivity and is drawn as blue,
 * underlined, anti-aliased text.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garsalia.messaging.R;

final class TrackSettingClickableSpan extends ClickableSpan {
	final TrackActivity activity;
	
	TrackSettingClickableSpan(TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), TrackSettingActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
	
	@Override
	public final void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Opaque blue in ARGB. Setting it after super replaces the link color that the base span
		// applies.
		ds.setColor(0xff0000ff);
		ds.setUnderlineText(true);
		ds.setAntiAlias(true);
	}
}
