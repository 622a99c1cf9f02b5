/*
 * Stacks a zoomable image view under the mask view, both filling the layout, and gives both the
 * same horizontal padding. Setting the image and cropping are passed straight to the image view.
 */
package com.garsalia.ytx.v4.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

/**
 * 此类为整个裁剪图片的Layout，包括上面的透明View和ClipZoomImageView
 * 
 */
public class ClipImageLayout extends RelativeLayout {

	private ClipZoomImageView zoomImageView;
	private ClipImageBorderView borderView;

	/**
	 * 水平边距，单位为dp
	 */
	private int clipPadding = 20;

	public ClipImageLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		zoomImageView = new ClipZoomImageView(context);
		borderView = new ClipImageBorderView(context);

		android.widget.RelativeLayout.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(zoomImageView, lp);
		// The border view is added last, so it is drawn above the image.
		this.addView(borderView, lp);

		// 20 dp becomes pixels here; at a density of 3 this is 60 px.
		clipPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				clipPadding, getResources().getDisplayMetrics());

		zoomImageView.setHorizontalPadding(clipPadding);
		borderView.setHorizontalMargin(clipPadding);
	}

	/**
	 * 裁切图片
	 * 
	 * @return
	 */
	public final Bitmap getClippedBitmap() {
		return zoomImageView.clip();
	}

	public final void setImageBitmap(Bitmap bitmap) {
		zoomImageView.setImageBitmap(bitmap);
	}

}
