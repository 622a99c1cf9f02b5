/*
 * Handles image-loading messages for MemoTextModeFragment: message 0 reports a file that failed to
 * load, and message 1 rebuilds the photo grid's adapter.
 */
package com.garsalia.ytx.fragment;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.v3.image.FileItem;

final class MemoHandler extends Handler {

	final MemoTextModeFragment fragment;

	MemoHandler(MemoTextModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Every message, including unknown ones, first closes a showing loading dialog; errors
		// from dismiss are only logged.
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			try {
				fragment.loadingDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		switch (msg.what) {
		case 0:
			// msg.obj must be the FileItem that failed to load; the toast names it.
			FileItem item = (FileItem) msg.obj;
			try {
				ToastUtil.show(fragment.getActivity(), "加载图片" + item.getName() + "失败!");
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 1:
			fragment.photoAdapter = new AlbumGridAdapter(fragment);
			fragment.photoGrid.setAdapter(fragment.photoAdapter);
			break;
		default:
			break;
		}
	}
}
