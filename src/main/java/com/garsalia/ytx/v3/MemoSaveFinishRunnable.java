/*
 * Announces a saved memo by broadcasting the action MemoSuccessReceiver matches, which reloads the
 * memo list. It then closes the add screen and toasts success.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;

final class MemoSaveFinishRunnable implements Runnable {
    final MemoSaveCallback owner;

    MemoSaveFinishRunnable(MemoSaveCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.sendBroadcast(new Intent("com.garsalia.ytx.memosuccess"));
        owner.activity.finish();
        ToastUtil.showToast(owner.activity.getApplicationContext(),
                "保存跟进记录成功!");
    }
}
