/*
 * Shows one image full-size in a draggable view. The image path, optional small-image bytes and a
 * user id come from the launching intent. The path is resolved to a full URL and passed to
 * ImageLoaderHelper with the view as target. The view then gets a click listener and a reference
 * to this activity. When no initial offsets are known, a global layout listener is registered on
 * the view's tree.
 */
package com.garsalia.ytx.v4;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.v4.view.DragImageView;

public class BigImageActivity extends JYActivity {

	@InjectView(id = R.id.dragview)
	private DragImageView dragview ;
	@InjectView(id = R.id.pro_show)
	private ProgressBar pro_show;

	private String imagePath, userId;

	/**
	 * Public; holds the bytes from the "smallImg" extra, or null when the intent carries none.
	 */
	public byte[] smallImageBytes;

	/**
	 * screenWidth and screenHeight are the default display's size in pixels, set in onCreate;
	 * initialLeft and initialTop are not assigned in this class and start at 0.
	 */
	int screenWidth, screenHeight, initialLeft, initialTop, pendingFlag;

	private ViewTreeObserver viewTreeObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_bigimage);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = this.getWindowManager();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		this.smallImageBytes = getIntent().getByteArrayExtra("smallImg");
		String path = getIntent().getStringExtra("path");

		// A path starting with "http" (which also covers "https") is used as is. Any other path is
		// appended to ApiUrls.IMAGE_SERVER_URL with no separator added, so "img/a.jpg" becomes
		// IMAGE_SERVER_URL + "img/a.jpg". A missing "path" extra makes this call throw.
		if (path.startsWith("http")) {
			imagePath = path;
		} else {
			imagePath = ApiUrls.IMAGE_SERVER_URL + path;
		}
		userId = getIntent().getStringExtra("userId");
		pro_show.setVisibility(View.GONE);
		// Stores the user id on the view under TAG_SMALL_PIC before the load is started.
		dragview.setTag(R.id.TAG_SMALL_PIC, userId);
		ImageLoaderHelper.displayImageWithOptions(imagePath, dragview,
				ImageLoaderHelper.noPlaceholderOptions, ImageLoaderHelper.createBigImageListener());
		dragview.setClickListener(new BigImageListener(this));

		final DragImageView dragImageView = dragview;
		dragImageView.setActivity(this);

		// without known sizes, wait for the first layout pass
		if (0 == initialTop && 0 == initialLeft) {
			// Both offsets are still 0 on a fresh instance, so this is the branch taken here; the
			// listener is given both the activity and the view.
			viewTreeObserver = dragImageView.getViewTreeObserver();
			viewTreeObserver.addOnGlobalLayoutListener(new DragImageLayoutListener(this, dragImageView));
		} else {
			dragImageView.setScreenHeight(initialTop);
			dragImageView.setScreenWidth(initialLeft);
		}
	}

}
