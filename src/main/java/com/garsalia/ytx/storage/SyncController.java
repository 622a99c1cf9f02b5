/*
 * Shared state for a sync, read by both SyncTask and SyncHandler; startSync launches a new task on
 * each call.
 */
package com.garsalia.ytx.storage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

public final class SyncController {

	private final int MSG_PAGE = 101;
	private final int MSG_FINISHED = 103;
	private final int MSG_LOGIN_ERROR = 104;

	boolean showProgress = true; // 是否显示进度
	Context context;
	ProgressDialog progressDialog;
	SyncCallback callback;
	/**
	 * Created with the controller, so it posts to the looper of the thread that builds the
	 * controller.
	 */
	Handler handler = new SyncHandler(this);
	SyncTask syncTask;

	public SyncController(Context ctx, SyncCallback cb) {
		if (cb != null)
			callback = cb;
		context = ctx;
	}

	public final void startSync() {
		syncTask = new SyncTask(this);
		syncTask.execute("");
	}
}
