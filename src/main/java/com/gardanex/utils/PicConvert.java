/*
 * Rescales a Bitmap toward a 960*640 reference size, treating taller-than-wide images as portrait
 * so the reference becomes 640*960. In each orientation the larger of the two per-axis scale
 * factors is used, so the result meets or exceeds the reference on both sides and keeps its aspect
 * ratio. Images smaller than 854*480 on both sides (480*854 in portrait) return null. Otherwise
 * the source is recycled after scaling, so callers must use only the returned bitmap.
 */
package com.gardanex.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

/**
 * 图片尺寸处理
 */
public class PicConvert {
	private static final String TAG = "PicConvert";
	// 基准分辨率960*640
	private static int baseWidth = 960;
	private static int baseHeight = 640;
	// 最小分辨率854*480，宽高都小于它时不处理
	 private static int miniWidth = 854;
	 private static int miniHeight = 480;
	 private static int ratio = 60;

	/**
	 * 以960*640为基准对图片进行缩放，缩放后回收原图。
	 * 宽高都小于854*480时不处理，返回null且不回收原图。
	 **/
	public static Bitmap convertSize(Bitmap bitmapSrc) {
		Bitmap bitmapTopView = null;

		// Square images take the landscape branch, because only height > width counts as portrait.
		float width = (float) bitmapSrc.getWidth();
		float height = (float) bitmapSrc.getHeight();
		Log.i(TAG, "the source size:" + width + "*" + height);
		// 进行宽高比的判断
		if (height > width) {
// =========================竖着拍==========================================
			if (width >= baseHeight && height >= baseWidth ) {
				// 此时分辨率大于基准分辨率，直接缩小
				float scale1 = (float) baseHeight / (width);// 取较大的比例
				float scale2 = (float) baseWidth / (height);
				// Taking the larger factor makes both sides reach the reference: for 1280*2400,
				// 640/1280=0.5 and 960/2400=0.4, so 0.5 gives 640*1200.
				float scale = scale1 > scale2 ? (scale1) : (scale2);
				// 新建矩阵对象，设置参数
				Matrix matrix = new Matrix();
				// 按比例缩放
				matrix.postScale(scale, scale);
				bitmapTopView = Bitmap.createBitmap(bitmapSrc, 0, 0, 
						(int) width, (int)height, matrix, true);

			} else {
				// Portrait images narrower than 480 and shorter than 854 are left as they are:
				// null is returned and the source is not recycled.
				if (width < miniHeight && height < miniWidth) {
					return bitmapTopView;
				}
				// 此时分辨率小于基准分辨率960*640，向基准分辨率缩放
				float scale1 = (float) baseHeight / (width);// 取较大的比例
				float scale2 = (float) baseWidth / (height);
				// At least one side is below the reference here, so the factor can exceed 1 and
				// enlarge the image: 500*900 gives 640/500=1.28 and 960/900≈1.07, so 1.28 yields
				// 640*1152.
				float scale = scale1 > scale2 ? (scale1) : (scale2);
				// 新建矩阵对象，设置参数
				Matrix matrix = new Matrix();
				// 按比例缩放
				matrix.postScale(scale, scale);
				bitmapTopView = Bitmap.createBitmap(bitmapSrc, 0, 0, (int) width, (int)height, matrix, true);
			}
		} else {
// =========================横着拍==========================================					
			if (width >= baseWidth && height >= baseHeight ) {
				// 此时分辨率大于基准分辨率，直接缩小
				float scale1 = (float) baseWidth / (width);// 取较大的比例
				float scale2 = (float) baseHeight / (height);
				// For a landscape 2000*1000, 960/2000=0.48 and 640/1000=0.64, so 0.64 gives
				// 1280*640.
				float scale = scale1 > scale2 ? (scale1) : (scale2);
				// 新建矩阵对象，设置参数
				Matrix matrix = new Matrix();
				// 按比例缩放
				matrix.postScale(scale, scale);
				bitmapTopView = Bitmap.createBitmap(bitmapSrc, 0, 0, (int) width, (int)height, matrix, true);

			} else {
				// Landscape images under 854 wide and under 480 high return null without recycling
				// the source.
				if (width < miniWidth && height < miniHeight) {
					return bitmapTopView;
				}
				// 此时分辨率小于基准分辨率960*640，向基准分辨率缩放
				float scale1 = (float) baseWidth / (width);// 取较大的比例
				float scale2 = (float) baseHeight / (height);
				float scale = scale1 > scale2 ? (scale1) : (scale2);
				// 新建矩阵对象，设置参数
				Matrix matrix = new Matrix();
				// 按比例缩放
				matrix.postScale(scale, scale);
				bitmapTopView = Bitmap.createBitmap(bitmapSrc, 0, 0, (int) width, (int)height, matrix, true);
			}
		}

		// 释放资源
		if (bitmapTopView != bitmapSrc && !bitmapSrc.isRecycled()) {
			// createBitmap can return the source itself when the scale is 1, as with an exact
			// 960*640 input; the identity check keeps that bitmap from being recycled while it is
			// being returned.
			bitmapSrc.recycle();
		}
		return bitmapTopView;

	}
}
