/*
 * Runs cloud sync off the main thread in two stages. It fetches group changes since the last sync
 * time and replaces the stored groups. It then pages through contact changes, saving each page's
 * contacts and passing each page's group counts to deleteContacts. Results reach the syncer's
 * handler as 103 on success or as 104 with the response token on failure. The new sync token is
 * stored only when every request succeeds.
 */
package com.garsalia.ytx.v2.contactsync;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.log.Logger;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OptionItem;
import com.garsalia.ytx.bean.ProgressState;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.net.http.RequestParams2;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.List;

/**
 * 同步联系人的异步操作
 */
final class SyncTask extends AsyncTask<String, Integer, String> {
    final ContactSyncer syncer;

    private SyncTask(ContactSyncer contactSyncer) {
        this.syncer = contactSyncer;
    }

    /**
     * The byte argument is ignored; it only selects this package-visible constructor.
     */
    SyncTask(ContactSyncer contactSyncer, byte unused) {
        this(contactSyncer);
    }

    @Override
    protected final String doInBackground(String... ret) {
        // 同步分组
        SyncRequest groupRequest = new SyncRequest(1);
        RequestParams2 groupParams = new RequestParams2();
        groupParams.put("lastSynchDateTime", UserPrefs.getLastSyncTime());
        SyncResponse response = groupRequest.fetch(ApiUrls.SYNC_GROUP_URL, groupParams);
        if (response.isSuccess()) {
            List<OptionItem> changes = response.getChanges();
            // Groups are replaced only when changes exist, so an empty change list keeps the
            // stored groups.
            if (changes != null && changes.size() > 0) {
                syncer.store.replaceGroups(changes);
            }

            // 同步联系人
            String token = "";
            String lastSyncDateTime = UserPrefs.getLastSyncTime();
            int process = 0;
            int pageCount = 1;
            // pageCount starts at 1, so the first page is always fetched; each unfinished page
            // then sets it to the server's page count.
            for (int p = 1; p <= pageCount; p++) {
                SyncRequest request = new SyncRequest(3);
                RequestParams2 params = new RequestParams2();
                params.put("lastSynchDateTime", lastSyncDateTime);
                params.put("pageNum", p + "");
                params.put("pageSize", 100 + "");
                response = request.fetch(ApiUrls.SYNC_CONTACTS_URL, params);
                // A failed page ends the whole sync without saving a token, so a later run starts
                // again from the old sync time.
                if (!response.isSuccess()) {
                    Message msg = syncer.handler.obtainMessage(104, response
                            .getToken());
                    syncer.handler.sendMessage(msg);
                    return null;
                } else if (!response.isFinished()) {
                    List<Contact> contacts = response.getContacts();
                    if (contacts != null && contacts.size() != 0) {
                        syncer.store.saveContacts(contacts);
                    }

                    List<ProgressState> groups = response.getGroups();
                    if (groups != null && groups.size() != 0) {
                        int[] arr = new int[groups.size()];
                        for (int i = 0; i < groups.size(); i++) {
                            arr[i] = groups.get(i).getCount();
                        }
                        syncer.store.deleteContacts(arr, 1);
                    }
                    pageCount = response.getPageCount();
                    token = response.getNextToken();
                } else {
                    // A finished page keeps the token from earlier pages; if none was set, the old
                    // sync time is kept.
                    if (TextUtils.isEmpty(token)) {
                        token = UserPrefs.getLastSyncTime();
                    }
                }
                if (pageCount > 0) {
                    // The step uses integer division: with 4 pages each adds 30/4 = 7, reaching
                    // 28, and with more than 30 pages the step is 0.
                    publishProgress(process += 30 / pageCount);
                }
            }
            // 处理完毕，保存token
            UserPrefs.setLastSyncTime(token);
            Logger.info("SyncAddressBookHelper", "保存最后同步时间:" + token);
            syncer.handler.sendEmptyMessage(103);
        } else {
            Message msg = syncer.handler
                    .obtainMessage(104, response.getToken());
            syncer.handler.sendMessage(msg);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(String ret) {
        super.onPostExecute(ret);
    }

    @Override
    protected final void onPreExecute() {
        // The progress dialog appears only for syncs started with show set to true; SyncHandler
        // dismisses it on both outcomes.
        if (syncer.showToast) {
            JYApplication.getInstance()
                    .showProgressDialog("", "正在同步联系人");
            super.onPreExecute();
        }
    }

    @Override
    protected final void onProgressUpdate(Integer... process) {
        if (syncer.showToast) {
            super.onProgressUpdate(process);
        }
    }
}
