package com.gardanex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.garsalia.frame.common.FileUtils;

import java.io.ByteArrayOutputStream;

/** 识别接口用的图片处理 */
public final class BitmapUtil {
	private BitmapUtil() {
	}

	/** 图片压成 JPEG 后的 Base64 文本; 没有图片时为 null */
	public static String encodeBitmapData(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	/** 解码时的缩小倍数(2 的幂), 使宽高都不小于要求的大小 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		return FileUtils.calculateInSampleSize(options, reqWidth, reqHeight);
	}
}
