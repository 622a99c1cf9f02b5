package com.garsalia.frame.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.ytx.v3.image.BitmapUtil2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件目录与图片处理工具
 */
public final class FileUtils {

	/** 群头像边长（像素） */
	private static final int GROUP_AVATAR_SIZE = 120;
	/** 群头像中成员头像之间的间隔（像素） */
	private static final int GROUP_AVATAR_GAP = 4;
	/** 群头像最多拼接的成员数 */
	private static final int GROUP_AVATAR_MAX = 9;

	private FileUtils() {
	}

	/**
	 * Joins the parts into one directory and creates it when missing. The first part is taken
	 * as is when it already lies under external storage, otherwise relative to the external
	 * storage root, so "/JXT/log/" becomes &lt;sdcard&gt;/JXT/log/. Returns null when the
	 * directory cannot be created.
	 */
	public static File getDirectory(String[] parts) {
		String root = Environment.getExternalStorageDirectory().getPath();
		File dir = new File(root);
		for (int i = 0; i < parts.length; i++) {
			if (i == 0 && parts[0].startsWith(root)) {
				dir = new File(parts[0]);
			} else {
				dir = new File(dir, parts[i]);
			}
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	/**
	 * Same as getDirectory.
	 */
	public static File getDir(String[] parts) {
		return getDirectory(parts);
	}

	/** The app's picture folder (PhoneCallHelper.imageDir), made when missing. */
	public static File getImageDir() {
		return getDirectory(new String[] { PhoneCallHelper.imageDir });
	}

	/** How far the camera turned the picture, from its EXIF orientation: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) throws IOException {
		switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			return 90;
		case ExifInterface.ORIENTATION_ROTATE_180:
			return 180;
		case ExifInterface.ORIENTATION_ROTATE_270:
			return 270;
		default:
			return 0;
		}
	}

	/**
	 * Makes a camera photo ready to send, in its place: turned upright by its EXIF orientation and
	 * written again as a JPEG at most 1000 px a side. A photo that cannot be read stays as it is.
	 */
	public static void processPhoto(String path) {
		try {
			Bitmap bitmap = rotateBitmap(BitmapUtil2.decodeSampled(path), readPictureDegree(path));
			if (bitmap == null) {
				return;
			}
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The bitmap turned clockwise by degree; the same bitmap when there is nothing to turn. */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap == null || degree == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap decodeResource(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * Largest power of two that keeps the decoded image at least reqWidth x reqHeight, for
	 * options filled by a decode with inJustDecodeBounds.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth
				&& options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * Returns a copy of the bitmap with its corners rounded by the given radius, or null for a
	 * null bitmap.
	 */
	public static Bitmap roundCorners(Bitmap bitmap, float radius) {
		if (bitmap == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * Same as roundCorners.
	 */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, float radius) {
		return roundCorners(bitmap, radius);
	}

	/**
	 * 拼接群头像：1 张铺满，2 到 4 张每行 2 张，5 到 9 张每行 3 张，不满的一行在最上面居中。Null entries are
	 * skipped and only the first 9 photos are used; returns null when no photo is left.
	 */
	public static Bitmap combineBitmaps(List<Bitmap> photos) {
		List<Bitmap> list = new ArrayList<Bitmap>();
		for (int i = 0; photos != null && i < photos.size() && list.size() < GROUP_AVATAR_MAX; i++) {
			if (photos.get(i) != null) {
				list.add(photos.get(i));
			}
		}
		int count = list.size();
		if (count == 0) {
			return null;
		}
		int columns = count == 1 ? 1 : (count <= 4 ? 2 : 3);
		int rows = (count + columns - 1) / columns;
		int cell = (GROUP_AVATAR_SIZE - GROUP_AVATAR_GAP * (columns + 1)) / columns;
		int top = (GROUP_AVATAR_SIZE - rows * cell - (rows - 1) * GROUP_AVATAR_GAP) / 2;

		Bitmap output = Bitmap.createBitmap(GROUP_AVATAR_SIZE, GROUP_AVATAR_SIZE, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawColor(Color.rgb(0xDD, 0xDE, 0xE0));
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		// A short row (count not a multiple of columns) is the top one, centred.
		int shortRow = count % columns;
		for (int i = 0; i < count; i++) {
			int slot = shortRow == 0 ? i : i + columns - shortRow;
			int row = slot / columns;
			int inRow = row == 0 && shortRow != 0 ? shortRow : columns;
			int col = row == 0 && shortRow != 0 ? i : slot % columns;
			int left = (GROUP_AVATAR_SIZE - inRow * cell - (inRow - 1) * GROUP_AVATAR_GAP) / 2
					+ col * (cell + GROUP_AVATAR_GAP);
			int y = top + row * (cell + GROUP_AVATAR_GAP);
			Bitmap photo = list.get(i);
			canvas.drawBitmap(photo, new Rect(0, 0, photo.getWidth(), photo.getHeight()),
					new Rect(left, y, left + cell, y + cell), paint);
		}
		return output;
	}

	/**
	 * PNG bytes of the bitmap, or null for a null bitmap.
	 */
	public static byte[] toBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/**
	 * A picture's file scaled down to fit width x height (keeping its proportions when asked),
	 * or null when the file is no picture.
	 */
	public static Bitmap createThumbnail(String path, int width, int height, boolean keepRatio) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		if (keepRatio) {
			float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			width = Math.max(1, Math.round(bitmap.getWidth() * scale));
			height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/** The bitmap as JPEG in Base64, the form a picture message carries its thumbnail in. */
	public static String encodeBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** The picture in the file, or null when it is missing or no picture. */
	public static Bitmap decodeBitmapFile(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/** Puts the picture into the device's photo album; false when the album refused it. */
	public static boolean saveToAlbum(Activity activity, Bitmap bitmap) {
		return bitmap != null && MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
				"IMG_" + System.currentTimeMillis(), null) != null;
	}
}
