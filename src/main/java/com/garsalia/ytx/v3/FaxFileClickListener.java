/*
 * Handles the two buttons of one fax file row. Preview opens a saved file directly, or downloads
 * it and then opens it. Download always fetches the file again and reports the saved path. Both
 * download paths first store a loading dialog on the activity so that FaxDownloadCallback can
 * dismiss it.
 */
package com.garsalia.ytx.v3;

import android.view.View;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FaxRecordItem;
import com.garsalia.ytx.view.LoadingDialog;

import java.io.File;

public final class FaxFileClickListener implements View.OnClickListener {
    private int position = -1;
    final FaxRecordDetailsActivity activity;

    public FaxFileClickListener(FaxRecordDetailsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // -1 is the field's default; clicks are ignored unless the constructor set a real
        // position.
        if (position != -1) {
            FaxRecordItem fileItem = activity.fileList.get(position);
            switch (v.getId()) {
                case R.id.btn_preview:
                    File saveDir = FaxRecordDetailsActivity.getSaveDir();
                    File file = new File(saveDir, fileItem.getFileName());
                    if (file.exists()) {
                        FaxRecordDetailsActivity.openFile(activity, file);
                    } else {
                        activity.loadingDialog = LoadingDialog.show(null, "正在下载中...");
                        // The final false tells FaxDownloadCallback to open the file rather than
                        // toast its path.
                        FaxRecordDetailsActivity.downloadFile(activity, fileItem.getFileName(), fileItem.getFileId() + "", fileItem
                                .getFileFlag(), fileItem.getTableFlag(), false);
                    }
                    break;
                case R.id.btn_down:
                    activity.loadingDialog = LoadingDialog.show(null, "正在下载中...");
                    FaxRecordDetailsActivity.downloadFile(activity, fileItem.getFileName(), fileItem.getFileId() + "", fileItem
                            .getFileFlag(), fileItem.getTableFlag(), true);
                    break;
            }
        }
    }

}
