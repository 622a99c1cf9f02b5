/*
 * Opens ImageWebView from a report detail. It passes the fragment's whole imageUrls value as
 * "imageUrl" and this view's own URL as "localImageUrl", so the viewer gets both the full set and
 * the tapped entry.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.view.ImageWebView;

final class ReportImageClickListener implements View.OnClickListener {
	final ReportDetailFragment fragment;
	private String localImageUrl;

	public ReportImageClickListener(ReportDetailFragment fragment,
			String localImageUrl) {
		this.fragment = fragment;
		this.localImageUrl = localImageUrl;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ImageWebView.class);
		intent.putExtra("imageUrl", fragment.imageUrls);
		intent.putExtra("localImageUrl", localImageUrl);
		fragment.startActivity(intent);
	}
}
