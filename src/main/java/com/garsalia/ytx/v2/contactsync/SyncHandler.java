/*
 * Receives SyncTask's outcome on the handler's thread and does the UI work there. Code 103
 * dismisses the progress dialog, notifies the listener, broadcasts a contacts change and may show
 * a toast. Code 104 handles an error message.
 */
package com.garsalia.ytx.v2.contactsync;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.listener.GuideActivity_v5;

/**
 * 处理同步结果的消息
 */
final class SyncHandler extends Handler {
    final ContactSyncer syncer;

    SyncHandler(ContactSyncer syncer) {
        this.syncer = syncer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 103: // 同步成功
                // The dialog is shown only when showToast is set, so it is dismissed under the
                // same condition.
                if (syncer.showToast) {
                    JYApplication.getInstance().dismissProgressDialog();
                }
                if (syncer.listener != null) {
                    syncer.listener.onSyncFinished();
                }
                // 同步联系人后通知更新列表
                Intent intent = new Intent("com.garsalia.ytx.contactsChange");
                intent.putExtra("type", -1);
                syncer.context.sendBroadcast(intent);
                if (syncer.showToast) {
                    ToastUtil.show((CharSequence) "恭喜您,同步通讯录成功!");
                }
                break;
            // msg.obj must be a String; SyncTask passes SyncResponse.getToken(), which turns null
            // into an empty string.
            case 104:
                // 提示错误信息
                String error = (String) msg.obj;
                // 帐号过期时返回引导页
                if (error.contains("帐号过期")) {
                    UserPrefs
                            .setLogin(false);
                    Intent intent2 = new Intent(syncer.context, GuideActivity_v5.class);
                    intent2.putExtra("isFromApp", true);
                    syncer.context.startActivity(intent2);
                }

                // Unlike the success path, this dismissal is unconditional, so it runs even when
                // no dialog was shown.
                JYApplication.getInstance()
                        .dismissProgressDialog();
                if (syncer.showToast && !TextUtils.isEmpty(error)) {
                    ToastUtil.show((Context) syncer.context, (CharSequence) error);
                }
                // The syncError broadcast is sent for every error, whether or not the account
                // expired.
                syncer.context.sendBroadcast(new Intent("com.garsalia.ytx.syncError"));
                break;
        }
    }
}
