/*
 * Full-screen photo pager opened with a type extra. Type 101 pages through the urls extra with
 * UrlPhotoPagerAdapter, starting at selIndex. Type 102 shows a loading dialog and loads the listed
 * paths on a background thread with CommonPhotoLoadTask. addPhotoView builds a page view for each
 * loaded bitmap, and CommonPhotoHandler is given this activity.
 */
package com.garsalia.ytx.v3;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CommonPhotoActivity extends JYActivity{
	@InjectView(id=R.id.viewpager)
	ViewPager viewpager;
	private int type;
	ArrayList<View> views=null;
	int selIndex;
	CommonPhotoPagerAdapter pagerAdapter;
	LoadingDialog loadingDialog;
	List<String> urls;
	Handler handler=new CommonPhotoHandler(this);
	
	// Wraps a bitmap in a full-size ImageView and appends it to the page views
	static void addPhotoView(CommonPhotoActivity activity, Bitmap bitmap) {
		// views is created on the first added bitmap, so it stays null until one arrives.
		if(activity.views==null)
			activity.views=new ArrayList<View>();
		ImageView imageView=new ImageView(activity);
		imageView.setBackgroundColor(activity.getResources().getColor(R.color.black));
		imageView.setImageBitmap(bitmap);
		// -1 is MATCH_PARENT for both sides, so each page fills the pager.
		imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		activity.views.add(imageView);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		RelativeLayout layout=(RelativeLayout) this.findViewById(R.id.photo_relativeLayout);
		hideView(layout);
		selIndex=getIntent().getIntExtra("selIndex", 0);
		type=getIntent().getIntExtra("type", -1);
		urls=getIntent().getStringArrayListExtra("urls");
		// finish does not return, so with no type the switch still runs and matches no case.
		if(type==-1)
			finish();
		switch (type) {
		case 101:
			viewpager.setAdapter(new UrlPhotoPagerAdapter(this));
			viewpager.setCurrentItem(selIndex);
			break;
		case 102:
			// Reads the same urls extra again, treating its entries here as file paths.
			ArrayList<String> paths = getIntent().getStringArrayListExtra("urls");
			loadingDialog=LoadingDialog.show(null, "正在加载图片中...");
			new Thread(new CommonPhotoLoadTask(this, paths)).start();
			break;
		}
	}
}
