/*
 * Resends a message after confirmation, in a way that depends on its kind. Images with a file name
 * are re-read from the image directory and saved through GroupManager. File messages are sent by
 * broadcasting the message together with its local path. Everything else is saved again with a new
 * timestamp. Send status is set to -1 first and back to 0, with a toast, when the file is missing
 * or an exception is thrown.
 */
package com.garsalia.ytx.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.socket.GroupManager;

import java.io.File;

final class ResendConfirmListener implements DialogInterface.OnClickListener {
	final ResendClickListener owner;

	ResendConfirmListener(ResendClickListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 将消息设置为当前界面的消息类型
		owner.message.setConversationType(owner.adapter.chatType);
		owner.message.setSendStatus(-1);
		try {
			if (owner.message.getMessageType() == 2
					&& !TextUtils.isEmpty(owner.message.getFileName())) {
				// The timestamp is refreshed before the file's existence is checked.
				owner.message.setCurrMillis(System.currentTimeMillis());
				File file = new File(FileUtils.getImageDir(),
						owner.message.getFileName());
				if (file.exists()) {
					// Before saving, imageData is replaced with GroupManager.computeFileDigest of
					// the local file.
					owner.message.setImageData(GroupManager
							.computeFileDigest(file));
					// 保存消息
					GroupManager.getInstance().saveMessage(owner.message);
					owner.adapter.notifyDataSetChanged();
				} else {
					owner.message
							.setSendStatus(0);
					ToastUtil.show("对不起,图片已损坏或被删除!");
				}
			} else if (owner.adapter.isFileType(owner.message.getMessageType())) {
				// The file is looked up in the download directory, using the message content as
				// its name.
				File filePath = FileUtils
						.getDirectory(new String[] { PhoneCallHelper.downloadDir });
				File file = new File(filePath, owner.message.getContent());
				if (file.exists()) {
					// The broadcast carries the message under "msgBody" and the absolute path
					// under "filePath". Unlike the other branches, no new timestamp is set.
					Intent msgData = new Intent(
							"com.garsalia.ytx.send_local_file");
					msgData.putExtra("msgBody", owner.message);
					msgData.putExtra("filePath", file.getAbsolutePath());
					owner.adapter.context.sendBroadcast(msgData);
					owner.adapter.notifyDataSetChanged();
				} else {
					owner.message
							.setSendStatus(0);
					ToastUtil.show("对不起,文件已损坏或被删除!");
				}
			} else {
				owner.message.setCurrMillis(System.currentTimeMillis());
				GroupManager.getInstance().saveMessage(owner.message);
				owner.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			owner.message
					.setSendStatus(0);
			ToastUtil.show("对不起,文件已损坏!");
			e.printStackTrace();
		}
	}
}
