/*
 * Closes the photo popup and opens the camera; any exception from either step shows a toast saying
 * the camera could not be opened and may be in use.
 */
package com.garsalia.ytx.fragment;

import android.view.View;

import com.garsalia.frame.common.ToastUtil;

final class TakePhotoClickListener implements View.OnClickListener {
	
	final MemoTextModeFragment fragment;

	TakePhotoClickListener(MemoTextModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			fragment.popupWindow.dismiss();
			fragment.takePhoto();
		} catch (Exception e) {
			ToastUtil.show("对不起,调用相机失败,请查看相机是否被占用.");
			e.printStackTrace();
		}

	}
}
