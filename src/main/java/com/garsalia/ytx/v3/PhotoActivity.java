package com.garsalia.ytx.v3;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsalia.frame.JYActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 大图查看: pages through the pictures of the "paths" extra, opened at "selectPath". Delete takes
 * the picture shown out of the fax's files and the pages; confirm returns RESULT_OK, so that the
 * opener shows its files again.
 */
public class PhotoActivity extends JYActivity {
	ViewPager viewPager;
	String[] paths;
	ArrayList<String> pathList;
	ArrayList<View> views = new ArrayList<View>();
	PhotoPagerAdapter pagerAdapter;
	LoadingDialog loadingDialog;
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	Handler handler = new PhotoActivityHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		paths = getIntent().getStringArrayExtra("paths");
		pathList = new ArrayList<String>(Arrays.asList(paths));
		findViewById(R.id.photo_bt_del).setOnClickListener(new DeletePhotoListener(this));
		findViewById(R.id.photo_bt_enter).setOnClickListener(new ConfirmResultListener(this));
		loadingDialog = LoadingDialog.show(null, "正在加载图片...");
		new Thread(new PhotoLoadTask(this)).start();
	}

	/** Adds the page that shows the bitmap. */
	void initView(Bitmap bitmap) {
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundColor(getResources().getColor(R.color.black));
		imageView.setImageBitmap(bitmap);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		views.add(imageView);
	}
}
