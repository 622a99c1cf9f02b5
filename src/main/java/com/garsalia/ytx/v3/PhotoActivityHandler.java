/*
 * Completes the photo viewer's load. The dialog is closed for every message. Message 0 then closes
 * the viewer with a toast, while 1 builds one view per decoded bitmap and opens the page matching
 * the tapped file.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

/**
 * 大图查看通知类
 */
final class PhotoActivityHandler extends Handler {

	final PhotoActivity activity;

	PhotoActivityHandler(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		
		if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}

		switch (message.what) {
			case 0: {// 加载失败
				activity.finish();
				ToastUtil.show(activity.getApplicationContext(), "加载图片失败!");
				break;
			}
			case 1: {// 加载成功
				activity.viewPager = (ViewPager) activity.findViewById(R.id.viewpager);

				for (int i = 0; i < activity.bitmaps.size(); i++) {
					activity.initView(activity.bitmaps.get(i));
				}
				// The adapter is created after the loop because it reads the view count only once.
				activity.pagerAdapter = new PhotoPagerAdapter(activity, activity.views);
				activity.viewPager.setAdapter(activity.pagerAdapter);
				// 设置当前选中的图片
				String selectPath = activity.getIntent().getStringExtra("selectPath");
				int currentItem = 0;
				for (int i = 0; i < activity.paths.length; i++) {
					// selectPath must be non-null when there are paths. If no path matches, the
					// first page stays selected.
					if (selectPath.equals(activity.paths[i])) {
						currentItem = i;
						break;
					}
				}
				activity.viewPager.setCurrentItem(currentItem);
				break;
			}
			default:
				break;
		}
	}

}
