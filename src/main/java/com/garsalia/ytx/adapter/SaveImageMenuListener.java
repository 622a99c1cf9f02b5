/*
 * Handles the image-message menu. Entry 0 deletes the message. Entry 1 decodes a bitmap, saves it
 * to the album and shows a toast with the result.
 */
package com.garsalia.ytx.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.socket.GroupManager;
import com.garsalia.ytx.prefs.UserPrefs;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

// 保存图片到手机的相册中
final class SaveImageMenuListener implements DialogInterface.OnClickListener {
	final MessageLongClickListener owner;

	SaveImageMenuListener(MessageLongClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position) {
		dialog.dismiss();
		switch (position) {
		// 删除此条消息
		case 0:
			ChatMessageAdapter.deleteMessage(owner.adapter, owner.message);
			break;
		// 保存图片
		case 1:
			// 有会话令牌时先从磁盘缓存读取原图，否则读取预览图
			String token = UserPrefs.getSocketSession();
			Bitmap bmp;
			if (TextUtils.isEmpty(token)) {
				bmp = FileUtils.decodeBitmapFile(
						owner.message.getPreviewPath());
			} else {
				String imgUrl = "http://"
						+ GroupManager.host + ":"
						+ GroupManager.port + "/img/"
						+ owner.message.getFileName()
						+ "/" + token;
				// The disk cache is looked up with an address built from the GroupManager host and
				// port, the file name and the session token. A miss, or a cache file that no
				// longer exists, falls back to the preview path.
				if (ImageLoader.getInstance().getDiskCache()
						.get(imgUrl) != null) {
					File file = ImageLoader.getInstance()
							.getDiskCache()
							.get(imgUrl);
					if (file.exists()) {
						bmp = FileUtils
								.decodeBitmapFile(file
										.getAbsolutePath());
					} else {
						bmp = FileUtils.decodeBitmapFile(
								owner.message
										.getPreviewPath());
					}
				} else {
					bmp = FileUtils.decodeBitmapFile(
							owner.message
									.getPreviewPath());
				}
			}
			// The adapter's context is cast to Activity, so this requires the adapter to hold an
			// Activity context.
			boolean result = FileUtils.saveToAlbum(
					(Activity) owner.adapter.context, bmp);
			// The bitmap is not shown anywhere, so it is recycled right after saving to free its
			// pixels. A failed decode leaves it null, and the null check skips the recycle.
			if (bmp != null) {
				bmp.recycle();
			}
			if (result) {
				ToastUtil.show("保存到相册成功!", 1);
			} else {
				ToastUtil.show("保存到相册失败!", 1);
			}
			break;
		default:
			break;
		}
	}
}
