/*
 * Handles a tap on one attachment row. An entry already in state 1 is opened with a VIEW intent;
 * any other entry goes through a network check and then startDownload. startDownload first looks
 * up the DAO record for the attachment and then resumes it, reopens it or discards it. Otherwise
 * it chooses a local file name, queues the attachment on the application, stores it in the DAO and
 * starts the fragment's timer. The attachment is the list item itself, so the fields set here show
 * up in the adapter once message 10 reaches the fragment's handler.
 */
package com.garsalia.ytx.v5.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetType;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.prefs.CodeConverter;

import java.io.File;
import java.io.IOException;

final class AttachmentItemClickListener implements View.OnClickListener {
	final ReceiveAttachmentListFragment fragment;
	/**
	 * Index into fragment.workList. The item is looked up again on each click rather than held
	 * here.
	 */
	private int position;

	public AttachmentItemClickListener(ReceiveAttachmentListFragment fragment,
			int position) {
		this.fragment = fragment;
		this.position = position;
	}

	/**
	 * 开启下载
	 */
	final void startDownload(FileAttachment attachment) {
		JYApplication application = JYApplication.getInstance();
		FileAttachment attachmentInDB = this.fragment.attachmentDao
				.getDownloadFile(attachment.getId());
		boolean downSuccess = false;
		// The stored record decides the path. State 2 keeps the running download and only restarts
		// the timer, 1 reopens the saved file, and 3 queues the rest again. Any other value, or a
		// failed open, deletes the record and falls through to a fresh download.
		if (attachmentInDB != null) {
			if (attachmentInDB.getExtraCount() == 2) { // 下载中
				attachment.setExtraCount(2);
				attachment.setPreviewUrl(attachmentInDB.getPreviewUrl());
				attachment.setDownloadUrl(attachmentInDB.getDownloadUrl());
				downSuccess = true;
				fragment.startTimer();
			} else if (attachmentInDB.getExtraCount() == 1) { // 已下载
				attachment.setExtraCount(1);
				attachment.setPreviewUrl(attachmentInDB.getPreviewUrl());
				attachment.setDownloadUrl(attachmentInDB.getDownloadUrl());
				downSuccess = openLocalFile(attachment, null);
			} else if (attachmentInDB.getExtraCount() == 3) { // 继续下载
				attachment.setExtraCount(3);
				// Resume percent from bytes already saved: fileStatus 250 of fileSize 1000 gives
				// 0.25 * 100 = 25. With fileSize 0 the float division yields Infinity, which casts
				// to Integer.MAX_VALUE, or NaN when fileStatus is also 0, which casts to 0.
				attachment.setVersion((int) ((attachmentInDB.getFileStatus() / ((float) attachment
						.getFileSize() * 1.0F)) * 100));
				attachment.setPreviewUrl(attachmentInDB.getPreviewUrl());
				attachment.setDownloadUrl(attachmentInDB.getDownloadUrl());
				attachment.setFileStatus(attachmentInDB.getFileStatus());
				application.addDownloadTask(attachment);
				// The DAO record is set to state 2 to match the in-memory state that is set just
				// below.
				fragment.attachmentDao.updateDownloadStatus(attachment.getId(), 2, -1);
				downSuccess = true;
				fragment.startTimer();
			} else {
				downSuccess = false;
			}
			if (downSuccess) {
				// A resumed entry is shown as downloading (2) once it has been queued again.
				if (attachment.getExtraCount() == 3) {
					attachment.setExtraCount(2);
				}
				fragment.handler.obtainMessage(10).sendToTarget();
				return;
			} else {
				fragment.attachmentDao.deleteDownloadFile(attachment.getId());
			}
		}

		// Splits on the last dot, so "plan.v2.pdf" gives display name "plan.v2" and stores "pdf"
		// in downloadUrl. openLocalFile later uses that field as the extension.
		String fileName = attachment.getFileName();
		int i = fileName.lastIndexOf(".");
		if (i != -1) {
			attachment.setDisplayName(fileName.substring(0, i));
			attachment.setDownloadUrl(fileName.substring(i + 1));
		} else {
			attachment.setDisplayName(fileName);
		}
		attachment.setExtraCount(2);
		attachment.setVersion(0);
		File file = new File(fragment.downloadDir, attachment.getFileName());
		// On a name clash the file is named after the current time in milliseconds plus the
		// extension. previewUrl keeps that stem so openLocalFile can rebuild the same name.
		if (file.exists()) {// 下载重名文件。
			attachment.setPreviewUrl(System.currentTimeMillis() + "");
			file = new File(fragment.downloadDir, attachment.getPreviewUrl()
					+ "." + attachment.getDownloadUrl());
		}
		// A name whose canonical path leaves downloadDir is not queued: the entry is reset to 0
		// and the list is redrawn.
		if (!isInDownloadDir(file)) {
			attachment.setExtraCount(0);
			attachment.setVersion(0);
			ToastUtil.show(attachment.getFileName() + "下载失败！");
			fragment.handler.obtainMessage(10).sendToTarget();
			return;
		}
		if (!file.exists()) {
			try {
				// An IOException here is only printed; the task is still queued and recorded
				// below.
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		application.addDownloadTaskToTail(attachment);
		fragment.attachmentDao.addDownloadFile(attachment);
		fragment.handler.obtainMessage(10).sendToTarget();
		fragment.startTimer();
	}

	/**
	 * Compares canonical paths, so "../" segments and symlinks are resolved first. The added
	 * trailing separator makes base "/data/dl" accept "/data/dl/a" but reject "/data/dl2/a". Any
	 * IOException counts as outside.
	 */
	private boolean isInDownloadDir(File file) {
		try {
			String base = new File(fragment.downloadDir, "").getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Rebuilds the name the same way startDownload chose it. A missing file, or one outside
	 * downloadDir, resets the entry to state 0 with progress 0, shows notice only if it is
	 * non-empty, and returns false. A failure in startActivity is caught and still returns true.
	 */
	private boolean openLocalFile(FileAttachment attachment, String notice) {
		boolean openLocalFile = true;
		String localName;
		if (TextUtils.isEmpty(attachment.getPreviewUrl())) {
			localName = attachment.getFileName();
		} else {
			localName = attachment.getPreviewUrl() + "."
					+ attachment.getDownloadUrl();
		}
		File file = new File(fragment.downloadDir, localName);
		if (file.exists() && isInDownloadDir(file)) {
			int fileType = attachment.getFileType();
			Intent localIntent = new Intent("android.intent.action.VIEW");
			localIntent.addFlags(67108864);
			Uri localUri = Uri.fromFile(file);
			localIntent.setDataAndType(localUri,
					CodeConverter.getMimeType(fileType));
			try {
				fragment.startActivity(localIntent);
			} catch (ActivityNotFoundException e) {
				// Shown when no installed app handles the MIME type that CodeConverter gives for
				// the file type.
				ToastUtil.show("浏览需安装支持对应格式的应用软件", 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (!TextUtils.isEmpty(notice))
				ToastUtil.show(notice);
			attachment.setExtraCount(0);
			attachment.setVersion(0);
			if (fragment.listAdapter != null) {
				fragment.listAdapter.notifyDataSetChanged();
			}
			openLocalFile = false;
		}
		return openLocalFile;
	}

	@Override
	public final void onClick(View view) {
		final FileAttachment attachment = this.fragment.workList
				.get(this.position);
		if (attachment.getExtraCount() == 1) {
			// Passing the notice means a file that has vanished since download shows this message
			// and drops the row back to state 0.
			String notice = "文件" + attachment.getFileName() + "不存在，请您重新下载！";
			openLocalFile(attachment, notice);
		} else {
			final int p = this.position;
			NetType netType = NetworkUtils.getNetType(fragment.getActivity());
			// On mobile networks the dialog asks first only while fragment.isFirstLoad is set.
			// Wi-Fi downloads at once, and any other NetType only shows a toast.
			if (netType == NetType.CMNET || netType == NetType.CMWAP) {
				if (fragment.isFirstLoad) {
					AlertDialog.Builder localBuilder = new AlertDialog.Builder(
							fragment.getActivity());
					localBuilder.setTitle("提示");
					localBuilder.setMessage("下载文件需要使用您手机的网络流量，您确定下载？");
					localBuilder.setNegativeButton(R.string.btn_positive,
							new DownloadConfirmListener(this, attachment, p));
					localBuilder.setPositiveButton(R.string.btn_negative,
							new DialogDismissListener(this));
					localBuilder.show();
				} else {
					startDownload(attachment);
				}
			} else if (netType == NetType.wifi) {
				startDownload(attachment);
			} else {
				ToastUtil.show("您的手机网络不可用！");
			}
		}
	}
}
