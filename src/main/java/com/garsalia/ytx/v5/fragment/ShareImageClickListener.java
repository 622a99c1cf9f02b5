/*
 * Opens ImageWebView from ShareDetailFragment with the fragment's imageUrls and this listener's
 * local image path.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.view.ImageWebView;

// 图片
final class ShareImageClickListener implements View.OnClickListener {

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), ImageWebView.class);
		// imageUrls is read from the fragment at tap time, while the local path was fixed when the
		// listener was made.
		intent.putExtra("imageUrl", fragment.imageUrls);
		intent.putExtra("localImageUrl", imagePath);
		fragment.startActivity(intent);
	}

	private String imagePath;

	public ShareImageClickListener(final ShareDetailFragment fragment,
			String imagePath) {
		this.fragment = fragment;
		this.imagePath = imagePath;
	}

	final ShareDetailFragment fragment;
}
