/*
 * Full-screen viewer for image paths passed in the intent. onCreate copies the paths, shows a
 * loading dialog and decodes the images on a background thread through LoadBitmapRunnable.
 * PhotoHandler then builds the pager. DeleteClickListener removes pages, and EnterClickListener
 * returns RESULT_OK.
 */
package com.garsalia.ytx.v5.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.R;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class V5_PhotoActivity extends Activity{
	
	ViewPager viewPager;
	
	RelativeLayout layout;

	String[] paths;
	
	/**
	 * Copy of paths in the same order, which DeleteClickListener shrinks while paths stays whole
	 * for PhotoHandler's search for selectPath.
	 */
	ArrayList<String> pathList;

	LoadingDialog loadingDialog;
	
	ArrayList<View> viewList  =null;
	
	PhotoPagerAdapter pagerAdapter;
	
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	
	/**
	 * Created as a field initializer while the activity is built on the main thread, so messages
	 * from the loader thread are handled on the UI thread.
	 */
	Handler handler = new PhotoHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		layout = (RelativeLayout) findViewById(R.id.photo_relativeLayout);
		layout.setBackgroundColor(getResources().getColor(R.color.black));
		paths = getIntent().getStringArrayExtra("paths");
		if (paths != null) {
			pathList = new ArrayList<String>();
			for (String string : paths) {
				pathList.add(string);
			}
		}
		JYApplication.getInstance().currentContext = this;
		loadingDialog = LoadingDialog.showLoading(null, "正在加载图片...");
		((Button)findViewById(R.id.photo_bt_del)).setOnClickListener(new DeleteClickListener(this));
		((Button)findViewById(R.id.photo_bt_enter)).setOnClickListener(new EnterClickListener(this));
		new Thread(new LoadBitmapRunnable(this)).start();	
	}

}
