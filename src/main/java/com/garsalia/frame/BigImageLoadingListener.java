/*
 * Drives a DragImageView through loading a large image with the library. While the large image
 * loads, the view shows a small preview named by its TAG_SMALL_PIC tag, centred, with the sibling
 * progress bar pro_show visible. On completion the full bitmap replaces the preview at FIT_CENTER
 * and loading mode ends. The view's parent must contain a ProgressBar with id pro_show.
 */
package com.garsalia.frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garsalia.messaging.R;
import com.garsalia.ytx.v4.view.DragImageView;
import com.garsalia.frame.common.ToastUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class BigImageLoadingListener implements ImageLoadingListener {

	// smallPic - bigPic
	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		// Puts the view into loading mode: centred scale type and a visible progress bar.
		if (view != null && (view instanceof ImageView) && view.getTag(R.id.TAG_SMALL_PIC) != null) { 
			View parent = (View) view.getParent();
			((DragImageView) view).setScaleType(ImageView.ScaleType.CENTER);
			ProgressBar pro_show = (ProgressBar) parent.findViewById(R.id.pro_show);
			((DragImageView) view).setLoading(true);
			pro_show.setVisibility(View.VISIBLE);
		}
		// The preview tag is either a url of an already cached image or raw image bytes.
		if (view != null && (view instanceof ImageView) && view.getTag(R.id.TAG_SMALL_PIC) != null) {
			Object tag = view.getTag(R.id.TAG_SMALL_PIC);
			if (tag instanceof String) {
				String url = (String) tag;
				// Tries the memory cache (url plus "_") first, then decodes the disk cache file;
				// both may miss and leave the view empty.
				Bitmap smallPic = ImageLoaderHelper.getMemoryCachedBitmap(url);
				if (smallPic == null || smallPic.isRecycled()) { 
					smallPic = ImageLoaderHelper.getDiskCachedBitmap(url);
				}
				((DragImageView) view).setImageBitmap(smallPic);
				((DragImageView) view).setLoading(true);
			} else if (tag instanceof byte[]) {
				// Byte previews are decoded on the calling thread each time loading starts.
				byte[] data = (byte[]) view.getTag(R.id.TAG_SMALL_PIC);
				Bitmap smallPic = BitmapFactory.decodeByteArray(data, 0, data.length);
				((DragImageView) view).setImageBitmap(smallPic);
				((DragImageView) view).setLoading(true);
			}
		}
	}

	// bigPic已经拿到
	// setImageBitmap
	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap arg2) {
		// Replaces the preview with the full bitmap and restores FIT_CENTER, undoing the CENTER
		// set when loading started.
		DragImageView img = (DragImageView) view;
		img.setImageBitmap(arg2);
		View parent = (View) view.getParent();
		ProgressBar pro_show = (ProgressBar) parent.findViewById(R.id.pro_show);
		pro_show.setVisibility(View.GONE);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setLoading(false); 
	}

	@Override
	public final void onLoadingCancelled(String arg0, View view) {
		if (view != null) {
			View parent = (View) view.getParent();
			ProgressBar pro_show = (ProgressBar) parent.findViewById(R.id.pro_show);
			pro_show.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, final FailReason failReason) {
		// For a DragImageView the progress bar is hidden and the preview stays; any other view
		// gets a toast instead.
		if ((view instanceof DragImageView)) {
			View parent = (View) view.getParent();
			ProgressBar pro_show = (ProgressBar) parent.findViewById(R.id.pro_show);
			pro_show.setVisibility(View.GONE);
		}else {
			ToastUtil.show("获取大图失败");
		}
	}
    
}
