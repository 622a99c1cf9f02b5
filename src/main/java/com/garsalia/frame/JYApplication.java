/*
 * Application object holding process-wide state: the current activity and context, the logged-in
 * user, a loading dialog and a binding to the download service. Download requests made before the
 * service's binder arrives are kept in a local queue, at the front or the back, with a count of
 * front insertions; the two static helpers empty that queue and reset the count. onCreate sets up
 * the image loader, face manager, map and speech SDKs and starts the contacts-loading service, and
 * onTerminate stops that service and unbinds downloads.
 */
package com.garsalia.frame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.baidu.mapapi.SDKInitializer;
import com.iflytek.cloud.SpeechUtility;
import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.LoadContactsService;
import com.garsalia.messaging.PayActivity;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.v5.download.DownloadBinder;
import com.garsalia.ytx.v5.download.DownloadService;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v4.face.FaceManager;
import com.garsalia.ytx.view.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;

public class JYApplication extends Application {
	public static ArrayList<FileItem> selectedItems = new ArrayList<FileItem>(); // 选择的图片列表
	/**
	 * File name used by getPreferences; changing it points every later call at a different
	 * preferences file.
	 */
	public static String prefsName = "setting";
	@SuppressWarnings("unused")
	public static boolean isDebugMode = false; // 是否调试模式

	private static JYApplication instance = null;
	private static int bufferSize = 1024 << 1; // 缓冲区默认大小2k
	private static int maxBufferSize = 1024 << 1; // 最大缓冲区默认大小2k
	public JYActivity currentActivity;
	public Activity currentAnyActivity;
	public Context currentContext;

	public boolean downloadEnabled = false;
	/**
	 * Set true as soon as bindService is called, before the binder arrives, so there is a window
	 * where this flag is true but downloadService is still null.
	 */
	private boolean downloadBound;

	private DownloadServiceConnection downloadConnection;

	public final int getDownloadProgress(int msgId) {
		// Returns -1 when no binding is in place, 0 while bound but before the binder arrives, and
		// otherwise the binder's progress for that message.
		if (!isDownloadServiceBound())
			return -1;
		return downloadService == null ? 0 : downloadService.getProgress(msgId);
	}

	public final boolean addDownloadTask(FileAttachment item) {
		// The service is bound lazily, on the first download request.
		if (!downloadBound && downloadConnection == null) {
			bindDownloadService();
		}
		// With no binder yet, the item is queued locally at the front and reported as accepted.
		if (downloadService == null) {
			enqueueTask(item, true);
			return true;
		}
		return downloadService.addTaskFirst(item);
	}

	public final boolean addDownloadTaskToTail(FileAttachment item) {
		if (!downloadBound && downloadConnection == null) {
			bindDownloadService();
		}
		if (downloadService == null) {
			enqueueTask(item, false);
			return true;
		}
		return downloadService.addTaskLast(item);
	}

	/**
	 * Example: addDownloadTask(A), addDownloadTask(B) and then addDownloadTaskToTail(C) before the
	 * binder arrives leave the queue as [B, A, C] with pendingFirstCount 2.
	 */
	private void enqueueTask(FileAttachment item, boolean first) {
		if (pendingTasks == null) {
			pendingTasks = new LinkedList<FileAttachment>();
		}

		if (first) {
			pendingTasks.addFirst(item);
			pendingFirstCount += 1;
		} else {
			pendingTasks.addLast(item);
		}
	}

	/**
	 * Returns the instance recorded in onCreate; if none has been recorded yet, it constructs a
	 * new one.
	 */
	public static synchronized JYApplication getInstance() {
		if (instance == null)
			instance = new JYApplication();
		return instance;
	}

	public final SharedPreferences getPreferences() {
		return this.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
	}

	private void bindDownloadService() {
		// An existing connection means a bind is already in progress or done, so a second call
		// does nothing.
		if (downloadConnection != null) {
			return;
		}
		downloadConnection = new DownloadServiceConnection(this);
		Intent downloadIntent = new Intent(JYApplication.this, DownloadService.class);
		bindService(downloadIntent, downloadConnection, BIND_AUTO_CREATE);
		downloadBound = true;
		Logger.printLine("------- bind download service");
	}

	public final void unbindDownloadService() {
		System.out.println("----call unbindDownloadService ");
		// All three fields are reset together, so the next download request binds again.
		if (downloadConnection != null) {
			unbindService(downloadConnection);
			downloadConnection = null;
			downloadService = null;
			downloadBound = false;
			System.out.println("------- unbind download service");
		}
	}

	public final boolean isDownloadServiceBound() {
		return (downloadConnection != null && downloadBound);
	}

	DownloadBinder downloadService;
	LinkedList<FileAttachment> pendingTasks;
	/**
	 * Number of items put at the front of pendingTasks since the count was last reset.
	 */
	int pendingFirstCount;

	/** The pending tasks have been handed to the binder. */
	static void clearPendingTasks(JYApplication app) {
		app.pendingTasks.clear();
	}

	/** The scheduler thread polls its own queue; only the head count is reset for the next batch. */
	static void startPendingDownloads(JYApplication app) {
		app.pendingFirstCount = 0;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoaderHelper.init(getApplicationContext());

		FaceManager.getInstance().init(this);

		instance = this;
		SDKInitializer.initialize(this);
		userInfo = UserPrefs.getLoginInfo();

		SpeechUtility.createUtility(JYApplication.this, "appid=YOUR_IFLYTEK_APP_ID");

		startService(new Intent(getApplicationContext(), LoadContactsService.class));
	}

	@Override
	public void onTerminate() {
		System.out.println("----- call JYApplication.onTerminate ");
		stopService(new Intent(getApplicationContext(), LoadContactsService.class));
		unbindDownloadService();
		super.onTerminate();

	}

	public UserInfo userInfo = null; // 如果没有登录，则为null

	private LoadingDialog progressDialog;
	public PayActivity payActivity;

	public final void showProgressDialog(String title, String message) {
		try {
			// A null message becomes the default loading text; if showing fails, the error is
			// printed and progressDialog keeps its previous value.
			progressDialog = LoadingDialog.show(title, message == null ? "正在加载..." : message);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void dismissProgressDialog() {
		try {
			// Only a dialog that is showing is dismissed; errors are printed and ignored.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
