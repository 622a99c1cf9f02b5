/*
 * Receives the file-URL response for one DownloadTask. On success it stores the fileUrl field as
 * the task's label and runs the download. A missing field or a failed request sends message 1 with
 * the file id and sets the byte count to -1.
 */
package com.garsalia.ytx.v5.download;

import android.os.Message;

import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;

final class FileUrlCallback extends BaseNetListener {

    final DownloadTask task;

    FileUrlCallback(DownloadTask downloadTask) {
        task = downloadTask;
    }

    @Override
    public final void onSuccess(NetResponse response) {
        try {
            Logger.printLine("url --- " + response.json.getString("fileUrl"));
            // download() reads its URL from the label, so the label must be set before the call.
            task.bean.setLabel(response.json.getString("fileUrl"));
            task.download();
        } catch (JSONException e) {
            e.printStackTrace();

            Message failMsg = task.handler.obtainMessage();
            Integer index = task.bean.getId();

            failMsg.what = 1;
            failMsg.obj = index;
            failMsg.sendToTarget();

            task.downloadedBytes = -1;
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String failMessage) {
        Message failMsg = task.handler.obtainMessage();
        Integer index = task.bean.getId();

        failMsg.what = 1;
        failMsg.obj = index;
        failMsg.sendToTarget();

        task.downloadedBytes = -1;
    }


}
