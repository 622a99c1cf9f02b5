/*
 * Shows one file attachment passed in the intent, downloads it into the shared download directory
 * and opens it with a system app. onCreate matches the intent's FileAttachment against its
 * DBManager record and the file on disk. confirmNetworkAndDownload checks the network type before
 * calling startDownload. startDownload either reopens, resumes or re-polls an existing record, or
 * saves a new record and queues the bean with JYApplication. A Timer task then polls progress
 * every 500 ms until a success or failure broadcast for the same id arrives, and the timer is
 * stopped on success and in onDestroy.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.frame.net.NetType;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.CodeConverter;

import java.io.File;
import java.util.Timer;

public class DownloadAttachmentActivity extends JYActivity
{
	@InjectView(id = R.id.iv_type)
	private ImageView iv_type;
	@InjectMultiViews(fields = { "tv_file_name", "tv_file_size", "tv_dl" }, ids = { R.id.tv_file_name, R.id.tv_file_size, R.id.tv_dl }, index = 1)
	private TextView tv_file_name, tv_file_size, tv_dl;
	@InjectView(id = R.id.pb_dl)
	private ProgressBar pb_dl;
	@InjectView(id = R.id.bt_dl)
	Button bt_dl;

	/**
	 * Set in onCreate; startDownload reads and writes records through it, so it must run after
	 * onCreate.
	 */
	private DBManager downloadDatabase;
	FileAttachment downloadBean;
	/**
	 * Set true in onCreate when the local file is complete, on the success broadcast, and in
	 * startDownload when a same-name file forces a timestamp name.
	 */
	boolean downloadDone = false;
	/**
	 * At most one timer runs at a time, because startTimer creates one only while this is null and
	 * stopTimer nulls it again.
	 */
	private Timer timer;

	/**
	 * Receives message 10 when the local file can't be created and when a failure broadcast
	 * arrives for this attachment.
	 */
	Handler handler = new DownloadAttachmentHandler(this);

	/**
	 * Resets the progress UI first, then picks a path from the stored record's extraCount and the
	 * file on disk, and falls back to a fresh download when nothing matches.
	 */
	final void startDownload()
	{
		setDownloadProgress(0);
		setProgressVisible(true);

		FileAttachment downloadFile = downloadDatabase.getDownloadFile(downloadBean.getId());

		File dl_dir = FileUtils.getDir(new String[] { PhoneCallHelper.downloadDir });

		if (downloadFile != null)
		{

			// The on-disk name is the plain file name when the record has no previewUrl, otherwise
			// previewUrl + "." + downloadUrl; for previewUrl "123" and downloadUrl "pdf" the file
			// is "123.pdf".
			File destDlFile = new File(dl_dir, TextUtils.isEmpty(downloadFile.getPreviewUrl()) ? downloadBean.getFileName() : downloadFile.getPreviewUrl() + "." + downloadFile.getDownloadUrl());

			// 成功或失败 且文件存在
			if (destDlFile.exists())
			{
				// A record with extraCount 1 and a file whose length equals the expected size is
				// opened directly instead of being downloaded again.
				if (downloadFile.getExtraCount() == 1 && destDlFile.length() == downloadBean.getFileSize())
				{
					bt_dl.setText(R.string.String_file_open_by_system);
					setProgressVisible(false);
					openFile(downloadBean.getType(), destDlFile);
					return;
				}
				else if (downloadFile.getExtraCount() == 3)
				{
					downloadBean.setFileStatus(downloadFile.getFileStatus());
					// Multiplying by 1.0f forces float division; with fileStatus 250 and fileSize
					// 1000 this gives 0.25 * 100 = 25, where integer division would give 0.
					setDownloadProgress((int) ((downloadBean.getFileStatus() / (downloadBean.getFileSize() * 1.0f)) * 100));

					// Copies the stored naming fields so the queued task writes to the same file
					// name as before.
					downloadBean.setExtraCount(downloadFile.getExtraCount());
					downloadBean.setPreviewUrl(downloadFile.getPreviewUrl());
					downloadBean.setDownloadUrl(downloadFile.getDownloadUrl());

					// 加入队列
					JYApplication.getInstance().addDownloadTask(downloadBean);
					// Stores status 2 so a later call or onCreate takes the extraCount 2 path
					// while the task runs.
					downloadDatabase.updateDownloadStatus(downloadBean.getId(), 2, -1);
					startTimer(0);
					return;
				}
				else if (downloadFile.getExtraCount() == 2)
				{
					// 下载UI
					int progress = JYApplication.getInstance().getDownloadProgress(downloadBean.getId());

					// 队列里不存在
					if (progress == -1)
						progress = downloadBean.getVersion();

					setDownloadProgress(progress);
					startTimer(0);
					return;
				}
			}

			// 删除旧记录
			downloadDatabase.deleteDownloadFile(downloadBean.getId());
		}

		File destDlFile = new File(dl_dir, downloadBean.getFileName());

		String localFileName = downloadBean.getFileName();
		// Splits at the last dot, so "report.v2.pdf" gives display name "report.v2" and
		// downloadUrl "pdf"; a name with no dot is used whole and downloadUrl is left unchanged.
		int lastIndex = localFileName.lastIndexOf(".");
		if (lastIndex != -1)
		{
			downloadBean.setDisplayName(localFileName.substring(0, lastIndex));
			downloadBean.setDownloadUrl(localFileName.substring(lastIndex + 1));
		}
		else
			downloadBean.setDisplayName(localFileName);

		if (destDlFile.exists())
		{
			// 同名文件已存在，以时间戳作文件名
			downloadDone = true;
			// On a name clash the current time in milliseconds becomes the new base name plus the
			// same extension, so the existing file is kept.
			downloadBean.setPreviewUrl(System.currentTimeMillis() + "");
			destDlFile = new File(dl_dir, downloadBean.getPreviewUrl() + "." + downloadBean.getDownloadUrl());
		}

		try
		{
			// Creates an empty file before queueing; if that throws, message 10 is sent and no
			// record or task is added.
			if (!destDlFile.exists())
				destDlFile.createNewFile();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			handler.obtainMessage(10).sendToTarget();
			return;
		}
		// The record is saved before the task is queued, so the progress lookups and broadcasts
		// can find it by id.
		downloadDatabase.addDownloadFile(downloadBean);

		// 加入队列
		JYApplication.getInstance().addDownloadTask(downloadBean);
		// New downloads poll first after 500 ms, while resumed ones poll at once.
		startTimer(500);
	}

	void setDownloadProgress(int value)
	{
		// Negative values leave both the bar and the percent label unchanged.
		if (value >= 0)
		{
			pb_dl.setProgress(value);
			tv_dl.setText(value + "%");
		}
	}

	/**
	 * 用系统应用打开文件
	 * 
	 * @param type
	 *            文件类型
	 * @param destDlFile
	 *            要打开的文件
	 */
	private void openFile(int type, File destDlFile)
	{
		if (destDlFile != null)
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);

			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Uri.fromFile gives a file URI, and the MIME type comes from CodeConverter for the
			// given type code.
			intent.setDataAndType(Uri.fromFile(destDlFile), CodeConverter.getMimeType(type));
			try
			{
				startActivity(intent);
			}
			catch (ActivityNotFoundException e)
			{
				// Thrown when no installed app handles this MIME type; the toast asks the user to
				// install an app that supports the format.
				ToastUtil.show("浏览需安装支持对应格式的应用软件", 3);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the path inside the download directory from a bare name; used by the success
	 * broadcast.
	 */
	void openFileByName(int type, String fileName)
	{
		File dl_dir = FileUtils.getDir(new String[] { PhoneCallHelper.downloadDir });
		File destDlFile = new File(dl_dir, fileName);
		openFile(type, destDlFile);
	}

	void setProgressVisible(boolean value)
	{
		// Progress mode hides the button and shows the bar and percent label; false does the
		// reverse.
		bt_dl.setVisibility(value ? View.GONE : View.VISIBLE);
		pb_dl.setVisibility(value ? View.VISIBLE : View.GONE);
		tv_dl.setVisibility(value ? View.VISIBLE : View.GONE);
	}

	// 下载进度刷新定时器
	final void stopTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	private void startTimer(int delay)
	{
		if (timer == null)
		{
			timer = new Timer();
			// Calls made while a timer exists are ignored, so repeated calls don't stack tasks;
			// the period is 500 ms.
			timer.schedule(new DownloadProgressTimerTask(this), delay, 500);
		}
	}

	// 移动网络下先提示会消耗流量，Wi-Fi下直接下载
	static void confirmNetworkAndDownload(DownloadAttachmentActivity activity)
	{
		NetType networkType = NetworkUtils.getNetType(activity.getActivity());
		// CMNET and CMWAP mobile connections get a confirm dialog about data use, wifi starts at
		// once, and any other type only shows a network-unavailable toast.
		if (networkType != NetType.CMNET && networkType != NetType.CMWAP)
		{
			if (networkType == NetType.wifi)
				activity.startDownload();
			else
				ToastUtil.showToast("您的手机网络不可用！");
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
			builder.setTitle("提示");
			builder.setMessage("下载文件需要使用您手机的网络流量，您确定下载？");
			builder.setNegativeButton(R.string.btn_positive, new DownloadRetryDialogListener(activity));
			builder.setPositiveButton(R.string.btn_negative, new DownloadDismissDialogListener(activity));
			builder.show();
		}
	}

	@Override
	public IntentFilter createReceiverFilter()
	{
		// These two actions are the only ones onBroadcastReceiver acts on.
		IntentFilter filter = new IntentFilter("ACTION_ITEM_DOWNLOAD_SUCCESS");
		filter.addAction("ACTION_ITEM_DOWNLOAD_FAIL");
		return filter;
	}

	@Override
	public void onBroadcastReceiver(Context context, Intent intent)
	{
		int itemId = intent.getIntExtra("key_id", 0);
		// key_id defaults to 0, so broadcasts without an id, or with a non-positive one or another
		// attachment's id, are ignored.
		if (itemId > 0 && itemId == downloadBean.getId())
		{
			String action = intent.getAction();
			if ("ACTION_ITEM_DOWNLOAD_SUCCESS".equals(action))
			{
				stopTimer();

				downloadBean.markAsDefaultType();

				bt_dl.setText(R.string.String_file_open_by_system);
				setProgressVisible(false);
				stopTimer();

				downloadDone = true;

				// Uses the same naming rule as startDownload, so it opens the file that was
				// written.
				final String destDlName = TextUtils.isEmpty(downloadBean.getPreviewUrl()) ? downloadBean.getFileName() : downloadBean.getPreviewUrl() + "." + downloadBean.getDownloadUrl();

				openFileByName(downloadBean.getFileType(), destDlName);
			}
			else if ("ACTION_ITEM_DOWNLOAD_FAIL".equals(action))
				handler.obtainMessage(10).sendToTarget();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_download_attachment);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("文件预览");

		// Without the serialized "downloadBean" extra the activity finishes at once.
		downloadBean = (FileAttachment) this.getIntent().getSerializableExtra("downloadBean");

		if (downloadBean == null)
		{
			this.finish();
			return;
		}
		try
		{
			// The parsed attachment id, for example "42" → 42, keys the database record, the queue
			// progress lookup and the broadcast match.
			downloadBean.setId(Integer.parseInt(downloadBean.getAttachmentId()));
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			this.finish();
		}

		tv_file_name.setText(downloadBean.getFileName());
		tv_file_size.setText(downloadBean.getFileSizeText());
		iv_type.setImageResource(CodeConverter.getFileTypeIcon(downloadBean.getFileType(), 3));

		// 数据库初始化
		downloadDatabase = DBManager.getInstance();

		// 用数据库中的下载记录更新状态
		FileAttachment downloadFile = downloadDatabase.getDownloadFile(downloadBean.getId());
		if (downloadFile != null)
		{
			// Copies the naming and status fields from the record so the disk path built below
			// matches the one that was saved.
			downloadBean.setDownloadUrl(downloadFile.getDownloadUrl());
			downloadBean.setPreviewUrl(downloadFile.getPreviewUrl());
			downloadBean.setExtraCount(downloadFile.getExtraCount());
			downloadBean.setFileStatus(downloadFile.getFileStatus());
		}

		// 检测本地
		File destFile = new File(FileUtils.getDir(new String[] { PhoneCallHelper.downloadDir }), TextUtils.isEmpty(downloadBean.getPreviewUrl()) ? downloadBean.getFileName() : downloadBean.getPreviewUrl() + "."
				+ downloadBean.getDownloadUrl());
		if (destFile.exists())
		{
			if (downloadBean.getExtraCount() == 1 && downloadBean.getFileSize() == destFile.length())
			{
				downloadDone = true;
				bt_dl.setText(R.string.String_file_open_by_system);
			}
			else if (downloadBean.getExtraCount() == 2)
			{
				// A status-2 record whose task is no longer queued is rewritten as status 3, with
				// the current file length as bytes done, so startDownload later resumes it; a
				// queued task just gets its progress shown and polled.
				if (JYApplication.getInstance().getDownloadProgress(downloadBean.getId()) == -1)
					downloadDatabase.updateDownloadStatus(downloadBean.getId(), 3, (int) destFile.length());
				else
				{
					// 下载UI
					setDownloadProgress(0);
					setProgressVisible(true);
					startTimer(0);
				}

			}
		}

		bt_dl.setOnClickListener(new DownloadAttachmentClickListener(this));
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops the polling task so it does not keep running after the activity is gone.
		stopTimer();
	}
}
