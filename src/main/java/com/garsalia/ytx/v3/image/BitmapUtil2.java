/*
 * Decodes an image file downscaled so that neither side exceeds 1000 pixels. It reads the file
 * twice, once for its bounds and once for its pixels.
 */
package com.garsalia.ytx.v3.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BitmapUtil2 {

	public static int decodeCount = 0;
	
	public static Map<String, FileItem> cache = new HashMap<String, FileItem>();
	
	public static List<String> pathList = new ArrayList<String>();
	
	public static Bitmap decodeSampled(String filePath) throws IOException {
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
		Options options = new Options();
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight, so a fresh stream is opened for the real
		// decode.
		BitmapFactory.decodeStream(bis, null, options);
		bis.close();
		int sampleSize = 0;
		// Finds the smallest shift that brings both sides to 1000 or less. For 3000x2000, shift 1
		// gives 1500x1000 and shift 2 gives 750x500, so sampleSize ends at 2.
		while ((options.outWidth >> sampleSize) > 1000 || (options.outHeight >> sampleSize) > 1000) {
			sampleSize++;
		}

		bis = new BufferedInputStream(new FileInputStream(new File(filePath)));
		// Turns the shift into the power-of-two factor BitmapFactory uses, so a shift of 2 becomes
		// 4.
		options.inSampleSize = (int) Math.pow(2.0d, sampleSize);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(bis, null, options);
		bis.close();
	
		return bitmap;
	}
}
