/*
 * Once MemoEditSuccessCallback's delay has passed, sets result code 1, closes the edit screen and
 * toasts that the memo change succeeded.
 */
package com.garsalia.ytx.v3;


import com.garsalia.frame.common.ToastUtil;

final class MemoEditSuccessRunnable implements Runnable {
    final MemoEditSuccessCallback owner;

    MemoEditSuccessRunnable(MemoEditSuccessCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setResult(1);
        owner.activity.finish();
        ToastUtil.showToast(owner.activity, "修改备忘成功!");
    }
}
