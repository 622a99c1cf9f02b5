/*
 * Downloads one attachment on its own thread in two stages. run() posts the file id to the
 * file-URL API, and the callback stores the returned URL as the bean's label and calls download().
 * download() writes into the download directory and resumes with a Range header when the bean's
 * status allows it, counting the bytes it writes. Results go through the handler: what 3 for a
 * complete file, and what 4 for a bad response, a short file or an exception.
 */
package com.garsalia.ytx.v5.download;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.config.ApiUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class DownloadTask extends Thread {

    FileAttachment bean;
    Handler handler;
    private volatile boolean cancelled = false;
    /**
     * Bytes of the local file counted so far, starting from the existing length when resuming; it
     * is set to -1 after a failure.
     */
    volatile int downloadedBytes = 0;

    public DownloadTask(final FileAttachment downloadBean, final Handler h) {
        if (downloadBean == null) {
            throw new IllegalArgumentException("参数错误，downloadBean为null");
        }
        if (h == null) {
            throw new IllegalArgumentException("参数错误，handler为null");
        }
        bean = downloadBean;
        handler = h;
    }

    public final void download() {
        InputStream is = null;
        FileOutputStream fos = null;

        try {
            URL url = null;
            HttpURLConnection conn = null;
            boolean resume = false;

            url = new URL(bean.getLabel());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // 定义请求类型
            conn.setRequestMethod("GET");
            // 定义请求报文头,如：文档类型，支持编码，支持压缩方式
            conn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,*/*;q=0.8");
            conn.setRequestProperty("Accept-Language", "zh-CN,zh;q=0.8");
            conn.setRequestProperty("Accept-Encoding", "identity");
            conn.setRequestProperty("Referer", ApiUrls.REFERER_URL);
            conn.setRequestProperty("Charset", "UTF-8");

            File pathFile = FileUtils.getDir(new String[]{PhoneCallHelper.downloadDir});


            // 创建全路径的filePath
            String fileName = TextUtils.isEmpty(bean.getPreviewUrl()) ? bean.getFileName() : bean.getPreviewUrl()
                    + "." + bean.getDownloadUrl();
            Logger.printLine("----- downloading file: " + fileName);

            File thisFile = new File(pathFile, fileName);
            // Canonical paths are compared, so a name whose separators or parent references
            // resolve outside the download directory throws IOException and is reported as a
            // failure.
            if (!isInsideDir(pathFile, thisFile)) {
                throw new IOException("invalid file name: " + fileName);
            }

            // 状态为2或3时允许断点续传
            int status = bean.getExtraCount();
            boolean resumable = status == 3 || status == 2;

            // 文件已经存在,并且需要断点续传
            if (thisFile.exists() && resumable && thisFile.length() > 0) {
                long currentLength = thisFile.length();
                long rangeLength = bean.getFileSize();

                conn.setRequestProperty("Range", "bytes=" + currentLength + "-");

                downloadedBytes = (int) thisFile.length();
                Logger.printLine("range:bytes=" + (currentLength) + "-" + rangeLength);
                resume = true;
            }

            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();

            int responseCode = conn.getResponseCode();
            Logger.printLine("ResponseCode=== " + responseCode);

            // 普通下载返回200, 断点续传返回206
            if ((!resume && responseCode == 200) || (resume && responseCode == 206)) {
                // Appends when resuming so the earlier bytes are kept; otherwise the file is
                // truncated.
                fos = new FileOutputStream(thisFile, resume);
                is = conn.getInputStream();

                byte[] readByte = new byte[1024];
                int readCount = 0;
                while ((readCount = is.read(readByte)) != -1) {
                    fos.write(readByte, 0, readCount);
                    fos.flush();
                    downloadedBytes += readCount;

                    // Checked after each chunk of up to 1024 bytes has been written, so that chunk
                    // is kept when cancel() is called.
                    if (cancelled) {
                        break;
                    }
                }

                // 已经下完
                if (downloadedBytes == bean.getFileSize()) {
                    // 下载完成
                    Message successMsg = handler.obtainMessage();
                    Integer index = bean.getId();

                    // Success needs the byte count to equal the declared file size exactly; a
                    // cancelled or short read goes on to the failure message below.
                    successMsg.what = 3;
                    successMsg.obj = index;
                    successMsg.sendToTarget();

                    cancel();
                    return;
                }
            }

            // 响应码不符或者没有下载完整
            Logger.printLine("-----------  code error ---------");
            Message failMsg = handler.obtainMessage();
            Integer index = bean.getId();

            failMsg.what = 4;
            failMsg.obj = index;
            failMsg.sendToTarget();

            // If the task is still held, takeTask or drainPending later stores this -1 as the file
            // status.
            downloadedBytes = -1;
        } catch (Exception e) {
            e.printStackTrace();
            Message failMsg = handler.obtainMessage();
            Integer index = bean.getId();

            failMsg.what = 4;
            failMsg.obj = index;
            failMsg.sendToTarget();

            downloadedBytes = -1;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static boolean isInsideDir(final File dir, final File file) throws IOException {
        String base = (dir == null ? new File("") : dir).getCanonicalPath();
        // The trailing separator keeps a sibling such as downloads2 from matching a base of
        // downloads.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    public final FileAttachment getBean() {
        return bean;
    }

    public final void cancel() {
        cancelled = true;
    }

    public final int getPercent() {
        // The float multiply avoids integer division; for example, 512 of 2048 bytes gives 25.
        return bean == null ? -1 : (int) ((downloadedBytes / (bean.getFileSize() * 1.0f)) * 100);
    }

    public final int getDownloadedBytes() {
        return downloadedBytes;
    }

    @Override
    public final void run() {
        // Only sends the file-URL request; download() is called from FileUrlCallback, not from
        // this method.
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("fileId", bean.getId() + ""));
        NetUtils.postAsyncNoLoading(ApiUrls.GET_FILE_URL, nameValuePairs, new FileUrlCallback(this));
    }

}
