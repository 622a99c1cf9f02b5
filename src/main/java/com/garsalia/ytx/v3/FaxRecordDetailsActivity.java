/*
 * Shows one fax send record passed as a Promotion in the "bean" extra: its time, a refreshable
 * list of delivery records filled by FaxDetailAdapter, and a list of attached files. The static
 * helpers take the activity as a parameter: loadFileList asks for the attachment list once,
 * downloadFile fetches one attachment over HttpRequest2, saveFile writes the bytes into the fax
 * folder and openFile passes the saved file to a viewer app. In the file list, tapping a row opens
 * its operation panel; expandedLayout and selectedCheck remember the open panel and arrow so that
 * only one panel is open at a time.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.FaxDetailAdapter;
import com.garsalia.ytx.bean.FaxRecordItem;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.net.http.HttpRequest2;
import com.garsalia.ytx.v3.filechoose.MimeTypes;
import com.garsalia.ytx.view.LoadingDialog;
import com.garsalia.ytx.view.RecordListview;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class FaxRecordDetailsActivity extends JYActivity {
    LoadingDialog loadingDialog;
    @InjectView(id = R.id.titletabview)
    private TitleTabView titleTabView;
    @InjectView(id = R.id.tv_time)
    private TextView tv_time;
    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;
    /**
     * Adapter for lv_record; it is built with the record id as a string and with the handler, and
     * it loads the records itself.
     */
    FaxDetailAdapter recordLoader;
    Promotion faxRecord;

    @InjectView(id = R.id.tv_fileSize)
    TextView tv_fileSize;

    @InjectView(id = R.id.lv_files, itemClick = "opearteItemClick")
    ListView lv_files;
    /**
     * Stays null until the attachment list has been loaded; loadFileList treats null as not loaded
     * yet.
     */
    FaxFileAdapter adapter;
    /**
     * Rows of the file list; opearteItemClick compares the clicked position with its size to spot
     * the last row.
     */
    List<FaxRecordItem> fileList = new ArrayList<FaxRecordItem>();
    private Handler handler = new FaxRecordHandler(this);
    /**
     * The operation panel that is open now, or null when every panel is closed.
     */
    private View expandedLayout = null;
    /**
     * Arrow icon of the row clicked last, reset to the right-pointing arrow when another row is
     * clicked.
     */
    private ImageView selectedCheck;

    /**
     * 保存传真附件
     */
    public static String saveFile(byte[] buffer, String destFileName) {
        // Stays null only if an exception is thrown before the path is computed; later failures
        // still return the path.
        String strFilePath = null;
        try {
            File dir = getSaveDir();
            File file = new File(dir, destFileName);
            strFilePath = file.getAbsolutePath();
            // A file with the same name is replaced, so downloading the same attachment again
            // overwrites it.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // 写入到文件中
            FileOutputStream output = new FileOutputStream(file);
            // The whole buffer is written; a null buffer throws, the exception is caught and
            // printed, and the path is still returned.
            output.write(buffer, 0, buffer.length);
            output.flush();
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strFilePath;
    }

    /**
     * 用系统程序打开文件
     */
    static void openFile(FaxRecordDetailsActivity activity, File file) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets the viewer app start in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // The MIME type is chosen from the file path, so the file name's extension decides
            // which apps can open it.
            String type = new MimeTypes().getMimeType(file.getAbsolutePath());
            // On any exception, such as no app handling the type, the user sees a toast instead of
            // a crash.
            intent.setDataAndType(Uri.fromFile(file), type);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast("对不起,打开文件失败!");
            e.printStackTrace();
        }
    }

    /**
     * 下载传真附件
     */
    static void downloadFile(FaxRecordDetailsActivity activity, String fileName, String fileId, String fileFlag,
            String tableFlag, boolean openAfterDownload) {
        HttpRequest2 client = new HttpRequest2();
        client.init();
        // These content types are handed to FaxDownloadCallback along with the target file name
        // and the open-after-download flag.
        String[] allowedTypes = {"image/png", "image/jpeg", "image/gif", "text/plain", "application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.ms-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "image/bmp", "image/tiff",
                "image/x-icon", "text/html; charset=gbk", "application/octet-stream; charset=gbk"};
        // The query is appended straight onto FILE_DOWNLOAD and the values are not URL-encoded, so
        // the ids must not contain characters such as & or =.
        client.get(ApiUrls.FILE_DOWNLOAD + "fileId=" + fileId + "&fileFlag=" + fileFlag + "&tableFlag=" + tableFlag,
                new FaxDownloadCallback(activity, allowedTypes, fileName, openAfterDownload));
    }

    /**
     * 获取保存文件的文件夹
     */
    static File getSaveDir() {
        String directory = "/JXT/faxFiles/";
        File dir = FileUtils.getDirectory(new String[]{directory});
        return dir;
    }

    /**
     * 加载传真附件列表,已加载过则不再请求
     */
    static void loadFileList(FaxRecordDetailsActivity activity) {
        // A non-null file adapter means the list was already loaded, so repeat calls send no
        // request.
        if (activity.adapter == null) {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The record's rate field is sent as faxFileId, and its city field, which is also
            // shown as the time, is sent as sendDate.
            params.add(new BasicNameValuePair("faxFileId", activity.faxRecord.getRate() + ""));
            params.add(new BasicNameValuePair("sendDate", activity.faxRecord.getCity()));
            NetUtils.postAsync(ApiUrls.FAX_FILE_LIST, params, new FaxFileListCallback(activity));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_details_fax_layout);
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("网络传真详情");
        // Without the record there is nothing to show, so the screen closes.
        faxRecord = (Promotion) getIntent().getSerializableExtra("bean");
        if (faxRecord == null) {
            finish();
        } else {
            titleTabView.setOnTabClickListener(new FaxTabClickListener(this));
            tv_time.setText(faxRecord.getCity());
            // Turns on pull-to-refresh at the top and load-more at the bottom.
            lv_record.setHeadRefresh(true);
            lv_record.setBottomRefresh(true);
            recordLoader = new FaxDetailAdapter(this, handler, new StringBuilder(String.valueOf(faxRecord.getId())).toString());
            recordLoader.loadRecords(true);

            // Head refresh was just turned on, so here the scroll listener is always attached.
            if (lv_record.isHeadRefresh()) {
                lv_record.setListviewListener(new FaxRecordScrollListener(this));
            }
            lv_record.setAdapter(recordLoader);
        }
    }

    /**
     * Bound through the itemClick attribute of the lv_files injection. Trace for one row A: the
     * first click opens its panel; the second click finds A's panel in expandedLayout, hides it
     * and clears expandedLayout; a third click reopens it. Clicking row B while A is open closes
     * A's panel, resets A's arrow and opens B's panel.
     */
    public void opearteItemClick(AdapterView<?> parent, View view, int position, long id) {
        View layout = view.findViewById(R.id.layout_operate);
        ImageView check = (ImageView) view.findViewById(R.id.btn_check);
        check.setBackgroundResource(R.drawable.record_right_up);
        if (selectedCheck != null) {
            selectedCheck.setBackgroundResource(R.drawable.record_right_arrow);
        }
        // The same row clicked again while its panel is hidden had its arrow reset just above, so
        // it is set back to up.
        if (selectedCheck == check && layout.getVisibility() == View.GONE) {
            check.setBackgroundResource(R.drawable.record_right_up);
        }
        selectedCheck = check;
        if (layout == expandedLayout) {
            layout.setVisibility(layout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            expandedLayout = null;
        } else {
            if (expandedLayout != null) {
                expandedLayout.setVisibility(View.GONE);
            }
            expandedLayout = layout;
            expandedLayout.setVisibility(View.VISIBLE);
            // For the last row the list is scrolled to that row so its newly shown panel is not
            // left below the visible area.
            if (position + 1 == fileList.size()) {
                lv_files.setSelection(position);
            }

        }

    }
}
