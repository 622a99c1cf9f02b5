/*
 * Starts cloud contact sync: startSync calls login instead when there is no user info, and
 * otherwise launches a SyncTask that reports back through handler. The task and SyncHandler both
 * read this object's store, context, listener and toast flag.
 */
package com.garsalia.ytx.v2.contactsync;

import android.content.Context;
import android.os.Handler;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.ytx.database.DBManager;

/**
 * 联系人同步工具
 */
public final class ContactSyncer {
    boolean showToast;
    DBManager store;
    Context context;
    ImportListener listener;
    private SyncTask syncTask;
    private final int msgError = 104;
    private final int msgDone = 103;
    /**
     * Handler's no-argument constructor binds to the creating thread's Looper, so this object must
     * be built on a thread with a Looper, such as the main thread.
     */
    Handler handler = new SyncHandler(this);

    public ContactSyncer(Context context, ImportListener lis) {
        showToast = true;
        if (lis != null) {
            listener = lis;
        }
        store = DBManager.getInstance();
        this.context = context;
    }

    /**
     * 开始同步云联系人
     */
    public final void startSync(boolean show) {
        if (JYApplication.getInstance().userInfo == null) {
            PhoneCallHelper.login();
        } else {
            showToast = show;
            syncTask = new SyncTask(this, (byte) 0);
            syncTask.execute("");
        }
    }
}
