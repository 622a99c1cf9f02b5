/*
 * Opens the image viewer for a tapped picture, passing the whole URL array as "imageUrl" and its
 * first entry as "localImageUrl".
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.view.ImageWebView;

/**
 * 项目对话-点击图片
 */
final class ImageClickListener implements View.OnClickListener {

	final ProjectManagerStateActivity activity;
	private String[] imageUrls;

	public ImageClickListener(ProjectManagerStateActivity projectManagerStateActivity, String[] imageUrls) {
		activity = projectManagerStateActivity;
		this.imageUrls = imageUrls;
	}

	@Override
	public final void onClick(View v) {
		Intent imageIntent = new Intent(activity, ImageWebView.class);
		imageIntent.putExtra("imageUrl", imageUrls);
		// Index 0 is read, so the array must hold at least one URL or onClick throws
		// ArrayIndexOutOfBoundsException.
		imageIntent.putExtra("localImageUrl",imageUrls[0]);
		activity.startActivity(imageIntent);
	}
}
