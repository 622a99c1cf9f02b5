/*
 * Loads one avatar off the main thread. It tries the disk cache first and falls back to a rounded
 * icon from the database. It applies the result only if the ImageView still belongs to the same
 * url.
 */
package com.garsalia.frame;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

final class BitmapLoadTask extends AsyncTask<String, String, Bitmap>{

	private ImageView imageView;
	private String currentUrl;
	private boolean localOnly = false;	

	public BitmapLoadTask(ImageView imgView, boolean localOnly) {
		super();
		this.imageView = imgView;
		this.localOnly = localOnly;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		currentUrl = params[0];
		Bitmap bmp = ImageLoaderHelper.getDiskCachedBitmap(currentUrl);
		if (bmp != null) {
			ImageLoaderHelper.putMemoryCache(currentUrl, bmp);
		} else {
			// localOnly is passed on as the isGroup flag, which chooses group or contact icons.
			bmp = ImageLoaderHelper.loadLocalRoundedBitmap(currentUrl, localOnly);
		}
		return bmp;
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		// The view may have been rebound since the task started; a changed tag or a null result
		// leaves the placeholder.
		String tagUrl = (String) imageView.getTag();
		if (!TextUtils.isEmpty(tagUrl) && currentUrl.equals(tagUrl) && result != null) {
			 
			imageView.setImageBitmap(result);
		}
	}

	
}
