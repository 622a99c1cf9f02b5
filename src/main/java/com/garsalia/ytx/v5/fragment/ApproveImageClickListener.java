/*
 * Opens ImageWebView for a tapped approval image, passing the fragment's imageUrls as "imageUrl"
 * and this listener's localImageUrl as "localImageUrl".
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.frame.view.ImageWebView;

/**
 * 点击图片放大
 * 
 */
final class ApproveImageClickListener implements OnClickListener {

	public ApproveImageClickListener(ApproveDetailFragment approveDetailFragment,
			String localImageUrl) {
		fragment = approveDetailFragment;
		this.localImageUrl = localImageUrl;
	}

	final ApproveDetailFragment fragment;
	private String localImageUrl;

	@Override
	public final void onClick(
			final View v) {
		Intent intent = new Intent(fragment.getActivity(), ImageWebView.class);
		// imageUrls is read from the fragment at click time, not stored when the listener is
		// built.
		intent.putExtra("imageUrl", fragment.imageUrls);
		intent.putExtra("localImageUrl", localImageUrl);
		fragment.startActivity(intent);
	}
}
