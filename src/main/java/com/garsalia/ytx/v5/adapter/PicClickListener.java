package com.garsalia.ytx.v5.adapter;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.view.ImageWebView;

/** Opens a work's pictures full size, from the first. */
final class PicClickListener implements View.OnClickListener {
	final WorkItemAdapter adapter;
	private final String[] imageUrls;

	PicClickListener(WorkItemAdapter adapter, String[] imageUrls) {
		this.adapter = adapter;
		this.imageUrls = imageUrls;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImageWebView.class);
		intent.putExtra("imageUrl", imageUrls);
		intent.putExtra("localImageUrl", imageUrls[0]);
		adapter.context.startActivity(intent);
	}
}
