/*
 * Applies the result posted by the photo loading task to the viewer. The adapter is built only
 * after every view has been added, because its constructor takes the view count once.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;

final class CommonPhotoHandler extends Handler {

	final CommonPhotoActivity activity;

	CommonPhotoHandler(CommonPhotoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Code 10 means loaded, 0 means failed; the dialog is dismissed in both cases, failure
	 * also finishes the activity.
	 */
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 10: {// 加载成功
				activity.pagerAdapter = new CommonPhotoPagerAdapter(activity, activity.views);
				activity.viewpager.setAdapter(activity.pagerAdapter);
				// Applied after setAdapter so the page index refers to the new adapter's pages.
				activity.viewpager.setCurrentItem(activity.selIndex);
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) { 
					activity.loadingDialog.dismiss();
				}
				break;
			}
			case 0: {// 加载失败
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				// Failure closes the viewer after the dialog, so nothing is left showing over a
				// finished activity.
				activity.finish();
				ToastUtil.show(activity.getApplicationContext(),"加载图片失败!");
				break;
			}
			default:
				break;
		}
	}
}
