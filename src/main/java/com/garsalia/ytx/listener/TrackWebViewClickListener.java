/*
 * On click, opens WebViewBrowserActivity on ApiUrls.TRACK_WEB_URL, passed under the url extra,
 * with the app's transition animation.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.v4.WebViewBrowserActivity;

final class TrackWebViewClickListener implements View.OnClickListener {
	final TrackActivity activity;

	TrackWebViewClickListener(TrackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.getActivity(), WebViewBrowserActivity.class);
		intent.putExtra("url", ApiUrls.TRACK_WEB_URL);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
}
