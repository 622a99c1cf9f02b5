/*
 * Runnable that closes out a cache clear: it dismisses the application-wide progress dialog, then
 * shows a toast saying the clear is done.
 */
package com.garsalia.messaging;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;

final class CacheClearDoneTask implements Runnable {
    final MoreActivity activity;
    
    CacheClearDoneTask(MoreActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        JYApplication.getInstance().dismissProgressDialog();
        ToastUtil.show("缓存清理完成!");
    }
}
