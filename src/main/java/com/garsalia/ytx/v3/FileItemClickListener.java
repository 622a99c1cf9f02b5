/*
 * Handles the preview and remove buttons of one attached fax file, identified by its index in
 * SendFaxActivity.files. Previewing an image opens the photo viewer over all attached images;
 * other files go to whichever app handles their MIME type.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v3.filechoose.FileTypes;
import com.garsalia.ytx.v3.filechoose.MimeTypes;
import com.garsalia.ytx.v3.image.FileItem;

import java.io.File;
import java.util.ArrayList;

/**
 * 传真图片文件点击事件
 */
public final class FileItemClickListener implements View.OnClickListener {

	/**
	 * Index into the shared files list; -1 makes clicks do nothing.
	 */
	private int position = -1;

	public FileItemClickListener(int position) {
		this.position = position;
	}

	public final void onClick(View v) {
		if (position != -1 && SendFaxActivity.files != null) {
			FileItem file = SendFaxActivity.files.get(position);
			if (v.getId() == R.id.btn_preview) {// 预览
				String ext = FileTypes.getExtension(file.getPath());
				if (".jpg".equalsIgnoreCase(ext)
						|| ".jpeg".equalsIgnoreCase(ext)
						|| ".png".equalsIgnoreCase(ext)) {
					ArrayList<String> paths = new ArrayList<String>();
					// Gathers every jpg, jpeg or png path, so the viewer can page through all
					// attached images and not just the tapped one.
					for (int i = 0; i < SendFaxActivity.files.size(); i++) {
						FileItem fileItem = SendFaxActivity.files.get(i);
						String path = fileItem.getPath();
						String suffix = FileTypes.getExtension(path);
						if (".jpg".equalsIgnoreCase(suffix)
								|| ".jpeg".equalsIgnoreCase(suffix)
								|| ".png".equalsIgnoreCase(suffix)) {
							paths.add(path);
						}
					}
					Intent intent = new Intent(SendFaxActivity.instance,PhotoActivity.class);
					// position counts all files, not only images, so the viewer finds its start
					// page from selectPath instead.
					intent.putExtra("position", position);
					intent.putExtra("selectPath", file.getPath());
					intent.putExtra("paths",paths.toArray(new String[0]));
					SendFaxActivity.instance.startActivityForResult(intent, 102);
				} else {
					try {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setAction(Intent.ACTION_VIEW);
						MimeTypes helper = new MimeTypes();
						String type = helper.getMimeType(file.getName());
						intent.setDataAndType(Uri.fromFile(new File(file.getPath())), type);
						SendFaxActivity.instance.startActivity(intent);
					} catch (Exception e) {
						ToastUtil.show("对不起,打开文件失败!");
						e.printStackTrace();
					}
				}
			} else if (v.getId() == R.id.btn_remove) {// 移除
				SendFaxActivity.files.remove(position);
				SendFaxActivity.fileAdapter.setItems(SendFaxActivity.files);
			}
		}
		return;
	}
}
