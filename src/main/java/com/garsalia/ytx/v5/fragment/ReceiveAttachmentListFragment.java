/*
 * Lists the attachments of a workflow and shows the local download state of each one. requestList
 * posts the workflow id, and parseAttachments turns the JSON array it gets back into
 * FileAttachment objects. For each item, parseAttachments checks the DBManager record and the file
 * in downloadDir, then keeps the stored state, resumes a paused download on wifi, picks up the
 * progress of a running one, or deletes a stale record. A one-second refresh timer starts when any
 * entry is downloading. A local broadcast receiver for the success and fail actions is registered
 * in onActivityCreated, and both are torn down in onDestroy. downloadDir is set in onCreateView
 * and must exist before parsing.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.frame.net.NetType;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.view.RecordListview;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class ReceiveAttachmentListFragment extends JYFragment {

    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;

    AttachmentListAdapter listAdapter;

    /**
     * The list that updateDownloadState searches by id and that getCount measures; a null list
     * counts as 0.
     */
    List<FileAttachment> workList;

    DBManager attachmentDao;

    boolean isFirstLoad = true;

    Handler handler = new AttachmentListHandler(this);

    private LocalBroadcastManager broadcastManager;

    // Builds the list from the server data and merges in the locally stored download state.
    static ArrayList<FileAttachment> parseAttachments(ReceiveAttachmentListFragment fragment, JSONArray array)
            throws JSONException {
        // Read once before the loop, so every entry in one parse sees the same network type.
        NetType networkType = NetworkUtils.getNetType(fragment.getActivity());
        ArrayList<FileAttachment> list = new ArrayList<>();
        int length = array.length();
        // Assigned here as a side effect, so attachmentDao stays null until the first parse runs.
        fragment.attachmentDao = DBManager.getInstance();
        JYApplication application = JYApplication.getInstance();
        for (int i = 0; i < length; i++) {
            FileAttachment attachment = FileAttachment.fromJson(array.getJSONObject(i));
            FileAttachment stored = fragment.attachmentDao.getDownloadFile(attachment.getId());
            if (stored != null) {
                // With no stored preview URL, the server file name is used; otherwise the name is
                // previewUrl + "." + downloadUrl, so values "a" and "b" give "a.b".
                String fileName = TextUtils.isEmpty(stored.getPreviewUrl()) ? attachment.getFileName()
                        : stored.getPreviewUrl() + "." + stored.getDownloadUrl();
                File file = new File(fragment.downloadDir, fileName);
                if (file.exists()) {
                    // extraCount values handled here: 1 keeps the stored record as is, 3 is
                    // paused, 2 is running, and anything else drops the record.
                    if (stored.getExtraCount() == 1) {
                        copyAttachmentInfo(attachment, stored);
                    } else if (stored.getExtraCount() == 3) {
                        // Paused downloads are only resumed on wifi
                        if (networkType == NetType.wifi) {
                            copyAttachmentInfo(attachment, stored);
                            // Entries that already have bytes on disk go through
                            // addDownloadTaskToTail, and entries with none go through
                            // addDownloadTask.
                            if (stored.getFileStatus() > 0) {
                                application.addDownloadTaskToTail(attachment);
                            } else {
                                application.addDownloadTask(attachment);
                            }
                            // Marks the entry as running (2) both in memory and in the database.
                            attachment.setExtraCount(2);
                            fragment.attachmentDao.updateDownloadStatus(attachment.getId(), attachment.getExtraCount(), -1);
                            // Float math keeps the percentage from truncating to 0: 512 bytes
                            // stored of 2048 gives 25.
                            attachment.setVersion(stored.getFileStatus() == 0 ? 0
                                    : (int) (stored.getFileStatus() / (attachment.getFileSize() * 1.0F) * 100.0F));
                            // startTimer does nothing if a timer already exists, so calling it for
                            // many entries is harmless.
                            fragment.startTimer();
                        }
                    } else if (stored.getExtraCount() == 2) {
                        // A result of -1 means the application has no active task for this id. The
                        // entry then becomes paused (3), with the current file length saved as
                        // bytes done, so a later parse on wifi can resume it.
                        int progress = application.getDownloadProgress(attachment.getId());
                        if (progress == -1) {
                            attachment.setFileStatus((int) file.length());
                            attachment.setExtraCount(3);
                            fragment.attachmentDao.updateDownloadStatus(attachment.getId(), attachment.getExtraCount(),
                                    attachment.getFileStatus());
                        } else {
                            // copyAttachmentInfo does not touch the version, so the progress set
                            // here survives the copy.
                            attachment.setVersion(progress);
                            copyAttachmentInfo(attachment, stored);
                            fragment.startTimer();
                        }
                    } else {
                        fragment.attachmentDao.deleteDownloadFile(attachment.getId());
                    }
                } else {
                    // A record whose file is gone from disk is removed, and the entry keeps its
                    // server values.
                    fragment.attachmentDao.deleteDownloadFile(attachment.getId());
                }
            }
            // Every server entry is added whatever its local state; entries with no stored record
            // keep their server values.
            list.add(attachment);
        }
        return list;
    }

    /**
     * Copies five fields but not the id, size or version. If either argument is null, nothing
     * happens.
     */
    static void copyAttachmentInfo(FileAttachment dest, FileAttachment source) {
        if (dest != null && source != null) {
            dest.setDisplayName(source.getDisplayName());
            dest.setPreviewUrl(source.getPreviewUrl());
            dest.setDownloadUrl(source.getDownloadUrl());
            dest.setExtraCount(source.getExtraCount());
            dest.setFileStatus(source.getFileStatus());
        }
    }

    /**
     * Finds the first entry with a matching id, sets its state and resets its progress to 0 before
     * refreshing the adapter. State 0 also shows a failure toast. A null or empty list, or an
     * unknown id, changes nothing.
     */
    static void updateDownloadState(ReceiveAttachmentListFragment fragment, int state, int id) {
        if (fragment.workList != null && !fragment.workList.isEmpty()) {
            Iterator<FileAttachment> iterator = fragment.workList.iterator();
            FileAttachment target = null;
            while (iterator.hasNext()) {
                FileAttachment item = iterator.next();
                if (item.getId() == id) {
                    target = item;
                    break;
                }
            }
            if (target != null) {
                if (state == 0) {
                    ToastUtil.showToast(target.getFileName() + "下载失败！");
                }
                target.setExtraCount(state);
                target.setVersion(0);
                if (fragment.listAdapter != null) {
                    fragment.listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    File downloadDir;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The null check makes registration happen once per fragment instance, even if
        // onActivityCreated runs again.
        if (broadcastManager == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_LIST_DOWNLOAD_SUCCESS");
            filter.addAction("ACTION_LIST_DOWNLOAD_FAIL");
            broadcastManager = LocalBroadcastManager.getInstance(getActivity());
            broadcastManager.registerReceiver(downloadReceiver, filter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = findView(R.layout.v5_fragment_receive_attachment_list);
        downloadDir = FileUtils.getDir(new String[]{PhoneCallHelper.downloadDir});

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer and sets it to null, so a later startTimer call could create a new
        // one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(downloadReceiver);
        }
    }

    private Timer refreshTimer;

    BroadcastReceiver downloadReceiver = new DownloadStatusReceiver(this);

    /**
     * First tick after one second, then every second, with at most one timer alive.
     */
    final void startTimer() {
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            refreshTimer.schedule(new RefreshTimerTask(this), 1000, 1000);
        }
    }

    public final int getCount() {
        return workList == null ? 0 : workList.size();
    }

    /**
     * The argument is sent as "workFlowId" in a string form. The reply is handled asynchronously
     * by AttachmentListCallback.
     */
    public final void requestList(int chanceId) {
        List<BasicNameValuePair> parames = new ArrayList<>();
        parames.add(new BasicNameValuePair("workFlowId", chanceId + ""));
        NetUtils.postAsync(ApiUrls.WORKFLOW_ATTACHMENT_LIST, parames, new AttachmentListCallback(this));
    }

}
