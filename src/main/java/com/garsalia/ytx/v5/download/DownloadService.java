/*
 * Bound service that owns one scheduler thread, the database helper and a handler for task and
 * idle messages. onCreate creates and starts the scheduler. onDestroy drains it and writes the
 * progress of unfinished downloads to the database. The two visibility checks decide whether
 * results are broadcast and whether an idle scheduler is shut down.
 */
package com.garsalia.ytx.v5.download;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import com.garsalia.frame.log.Logger;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.database.DBManager;

import java.util.List;

public class DownloadService extends Service {

    DownloadScheduler downloader;
    DBManager dbHelper;
    /**
     * Created with the service, so it is tied to the main looper on which the service is
     * instantiated.
     */
    private Handler handler = new DownloadHandler(this);

    private PowerManager powerManager;
    private ActivityManager activityManager;

    public final boolean isScreenOff() {
        if (powerManager == null) {
            powerManager = (PowerManager) getSystemService(POWER_SERVICE);// 获取系统电源服务
        }
        return !powerManager.isScreenOn();
    }

    public final boolean isAppInBackground() {
        if (activityManager == null) {
            activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);// 活动管理器
        }
        // Compares the package of the top task's base activity with this app's package; a null or
        // empty task list counts as foreground.
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks != null && !runningTasks.isEmpty()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);// 处于栈顶的应用程序的信息
            if (runningTaskInfo != null) {
                return !runningTaskInfo.baseActivity.getPackageName().equalsIgnoreCase(getApplication().getPackageName());
            }
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent i) {
        Logger.printLine("--------- DownloadService :: call onBind");
        return new DownloadBinder(this);
    }

    @Override
    public void onCreate() {
        Logger.printLine("--------- DownloadService :: call onCreate");
        super.onCreate();
        // Exceptions are ignored, so downloader may stay null, and the binder then answers 0 or
        // false.
        try {
            downloader = new DownloadScheduler(handler);
            downloader.start();
            dbHelper = DBManager.getInstance();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        if (downloader != null) {
            // drainPending also stops the loop; a null list means nothing was running.
            List<FileAttachment> list = downloader.drainPending();
            if (list != null && !list.isEmpty()) {
                Logger.printLine("----- call destory DownloadService, save download info to db");
                dbHelper.updateDownloadProgress(list);
            }
            downloader = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent i) {
        Logger.printLine("----- DownloadService :: call download service onUnbind  ");
        return super.onUnbind(i);
    }
}
