/*
 * Receives the bytes of one downloaded fax file, stores them in the activity's save directory,
 * then either toasts the saved path or opens the file. Any failure dismisses the loading dialog
 * and shows a failure toast. FaxFileClickListener picks the mode: the download button asks for the
 * toast and preview asks for opening.
 */
package com.garsalia.ytx.v3;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.net.http.BinaryResponseHandler;

import java.io.File;
import java.io.IOException;

final class FaxDownloadCallback extends BinaryResponseHandler {
    private final String fileName;
    private final boolean showToast;
    final FaxRecordDetailsActivity activity;

    FaxDownloadCallback(FaxRecordDetailsActivity activity,
                        String[] imgUrls, String fileName, boolean showToast) {
        super(imgUrls);
        this.activity = activity;
        this.fileName = fileName;
        this.showToast = showToast;
    }

    @Override
    public void onDownloaded(byte[] data) {
        File saveDir = FaxRecordDetailsActivity.getSaveDir();
        File file = new File(saveDir, fileName);
        // The name is resolved against the save directory and rejected unless its canonical path
        // stays inside it, so a name such as "../x.pdf" ends as a failure.
        if (!isInsideDir(saveDir, file)) {
            onDownloadFailed();
            return;
        }
        FaxRecordDetailsActivity.saveFile(data, fileName);

        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        // Redrawing makes FaxFileAdapter re-check the file on disk, which hides the row's download
        // button.
        activity.adapter.notifyDataSetChanged();
        if (showToast) {
            ToastUtil.show("下载成功.文件保存于:\n" + file.getAbsolutePath(), 5);
        } else {
            FaxRecordDetailsActivity.openFile(activity, file);
        }
    }

    @Override
    public void onDownloadFailed() {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        ToastUtil.showToast("下载失败.");
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            // The trailing separator matters: without it, a base of "/data/fax" would also accept
            // "/data/fax2/a.pdf".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
