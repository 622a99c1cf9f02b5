/*
 * Gives bound clients access to the service's scheduler. Each call reads service.downloader afresh
 * and returns a neutral value once it is null.
 */
package com.garsalia.ytx.v5.download;

import android.os.Binder;

import com.garsalia.ytx.bean.FileAttachment;

/**
 * <功能描述> 下载服务对外提供的服务</br>
 * 通过此类调用DownloadScheduler
 */
public final class DownloadBinder extends Binder {

    final DownloadService service;

    public DownloadBinder(DownloadService service) {
        this.service = service;
    }

    public final int getProgress(final int id) {
        // The field is read on every call because the handler sets it to null when the scheduler
        // is shut down; progress is then 0.
        return service.downloader == null ? 0 : service.downloader.getProgress(id);
    }

    public final boolean addTaskFirst(final FileAttachment download) {
        return service.downloader == null ? false : service.downloader.addToFront(download);
    }

    public final boolean addTaskLast(final FileAttachment download) {
        return service.downloader == null ? false : service.downloader.addToBack(download);
    }

}
