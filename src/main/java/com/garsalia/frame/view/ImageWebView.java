package com.garsalia.frame.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.garsalia.frame.JYActivity;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v5.adapter.ImageWebViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a work's pictures full size, one page each, opened at the picture that was tapped: the
 * "imageUrl" extra holds all of them and "localImageUrl" the tapped one.
 */
public class ImageWebView extends JYActivity {
	/** Marks a picture opened from a chat message, which comes as the "SyncMsgBody" extra. */
	public static final String INPUTTYPE = "inputType";
	public static final int FROM_IM = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_image_webview);
		String[] urls = getIntent().getStringArrayExtra("imageUrl");
		List<String> pages = urls == null ? new ArrayList<String>() : Arrays.asList(urls);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ImageWebViewAdapter(this, pages));
		pager.setCurrentItem(Math.max(0, pages.indexOf(getIntent().getStringExtra("localImageUrl"))));
	}
}
