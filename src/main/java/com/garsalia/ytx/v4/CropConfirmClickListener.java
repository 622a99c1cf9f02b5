/*
 * Confirms a crop in CutImageActivity. It compresses the clipped bitmap to JPEG at quality 100,
 * writes the bytes to the head image file and closes the screen with result code 2.
 */
package com.garsalia.ytx.v4;

import android.graphics.Bitmap;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

final class CropConfirmClickListener implements View.OnClickListener {

	final CutImageActivity activity;

	CropConfirmClickListener(CutImageActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Bitmap bitmap = activity.clipImageLayout.getClippedBitmap();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
			// 保存到本地文件
			CutImageActivity.saveBytesToFile(bytes, CutImageActivity.getHeadImageFile());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Result 2 is set and the screen closes even when closing the stream or saving threw
		// IOException.
		activity.setResult(2);
		activity.finish();
	}
}
