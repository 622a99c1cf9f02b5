/*
 * Saves the card image to the photo album when the dialog is clicked, regardless of which option.
 * It loads the bitmap synchronously from activity.imagePath, saves it through FileUtils and toasts
 * success or failure.
 */
package com.garsalia.ytx.v4;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;

/**
 * 名片图片保存
 * 
 */
final class SaveImageClickListener implements android.content.DialogInterface.OnClickListener {

	final VistorActivity activity;

	SaveImageClickListener(VistorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Bitmap cardBitmap = ImageLoaderHelper.loadBitmapSync(activity.imagePath);
		// If the image cannot be loaded, nothing is saved and no toast appears.
		if (cardBitmap != null) {
			boolean result = FileUtils.saveToAlbum(activity, cardBitmap);
			// The bitmap is recycled as soon as saving returns, since nothing uses it afterwards.
			cardBitmap.recycle();
			if (result) {
				ToastUtil.showToast("\u4fdd\u5b58\u5230\u76f8\u518c\u6210\u529f!");
			} else {
				ToastUtil.showToast("\u4fdd\u5b58\u5230\u76f8\u518c\u5931\u8d25!");
			}
		}
	}
}
