/*
 * Main-thread handler for PhotoFragment's photo loading. Message 0 reports a failed FileItem,
 * message 1 installs a new PhotoGridAdapter, and message 2 refreshes it. Each message first
 * dismisses the progress dialog.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.v3.image.FileItem;

final class PhotoHandler extends Handler
{
	final PhotoFragment fragment;

	PhotoHandler(PhotoFragment paramPhotoFragment)
	{
		this.fragment = paramPhotoFragment;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		switch (paramMessage.what)
		{
		case 0:
		{
			// Loading an image failed
			JYApplication.getInstance().dismissProgressDialog();
			FileItem localFileItem = (FileItem)paramMessage.obj;
			// The toast is wrapped so that a bad item in the message only gets logged.
			try
			{
				ToastUtil.showToast(this.fragment.getActivity(), "加载图片" + localFileItem.getName() + "失败!");
			}
			catch (Exception localException)
			{
				localException.printStackTrace();
			}
			break;
		}
		case 1:
			JYApplication.getInstance().dismissProgressDialog();
			this.fragment.adapter = new PhotoGridAdapter(this.fragment);
			this.fragment.photoGrid.setAdapter(this.fragment.adapter);
			break;
		case 2:
			JYApplication.getInstance().dismissProgressDialog();
			// 8 equals View.GONE. The grid is revealed only once selectedItems holds at least one
			// item.
			if ((this.fragment.photoGrid.getVisibility() == 8) && (JYApplication.selectedItems.size() > 0))
				this.fragment.photoGrid.setVisibility(View.VISIBLE);
			// fragment.adapter must already be set, for example by message 1.
			this.fragment.adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
