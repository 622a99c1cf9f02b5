/*
 * Handles scheduler and task results on the looper this handler belongs to: what 3 means a
 * download finished, what 1 and 4 mean it failed, and what 2 is the scheduler's idle signal.
 * Status changes are written to the database. Local broadcasts for the list and item actions go
 * out only while the screen is on and the app is in the foreground. The idle signal stops the
 * scheduler and unbinds the service only in the opposite case.
 */
package com.garsalia.ytx.v5.download;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.log.Logger;
import com.garsalia.ytx.bean.FileAttachment;

final class DownloadHandler extends Handler {

    final DownloadService service;

    DownloadHandler(DownloadService downloadService) {
        service = downloadService;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what)
        {
            case 3: {
                if(msg.obj != null)
                {
                    Integer id = (Integer) msg.obj;
                    Logger.printLine("-------- download successfull, id= " + id);

                    if(service.downloader!=null){
                        // Status 1 is stored before cancelTask drops the running entry, so the
                        // record shows success even though progress lookups no longer find a task
                        // for this id.
                        service.dbHelper.updateDownloadStatus(id, 1, 0);
                        service.downloader.cancelTask(id);

                        // markFinished is only reached here, so a success that happens while the
                        // app is hidden leaves no completed id, and getProgress later returns -1
                        // for it.
                        if(!service.isScreenOff() && !service.isAppInBackground())
                        {
                            // 发送通知：下载成功
                            Intent custom_intent = new Intent("ACTION_LIST_DOWNLOAD_SUCCESS");
                            custom_intent.putExtra("key_id", id);
                            LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(custom_intent);

                            Intent single_intent = new Intent("ACTION_ITEM_DOWNLOAD_SUCCESS");
                            single_intent.putExtra("key_id", id);
                            LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(single_intent);

                            // 已经完成
                            service.downloader.markFinished(id);
                        }
                    }
                }
                break;
            }
            case 4:
            case 1: {
                if (msg.obj != null) {

                    Integer id = (Integer) msg.obj;
                    Logger.printLine("-------- download fail, id = " + id);

                    if (service.downloader != null) {
                        // takeTask cancels and removes the running entry and returns its bean with
                        // the byte count stored as file status, so status 3 is saved together with
                        // that count; null means the id was not running, and no database write is
                        // made.
                        FileAttachment fileAttachment = service.downloader.takeTask(id);
                        if (fileAttachment != null) {
                            service.dbHelper.updateDownloadStatus(id, 3, fileAttachment.getFileStatus());
                        }

                        if (!service.isScreenOff() && !service.isAppInBackground()) {
                            // 发送通知：下载失败
                            Intent custom_intent = new Intent("ACTION_LIST_DOWNLOAD_FAIL");
                            custom_intent.putExtra("key_id", id);
                            LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(custom_intent);

                            Intent single_intent = new Intent("ACTION_ITEM_DOWNLOAD_FAIL");
                            single_intent.putExtra("key_id", id);
                            LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(single_intent);
                        }
                    }
                }
                break;
            }

            case 2:
                // Idle messages keep arriving while the scheduler has no work. It is shut down
                // only when the user cannot see the app, and the field is cleared so the binder
                // and later messages treat the service as stopped.
                if (service.downloader != null && (service.isScreenOff() || service.isAppInBackground())) {
                    Logger.printLine("-------- download successfull, call unbind DownloadService --- ");

                    service.downloader.quit();
                    service.downloader = null;

                    JYApplication.getInstance().unbindDownloadService();
                }
                break;

            default:
                break;
        } // end swtich
    } // end function
}
