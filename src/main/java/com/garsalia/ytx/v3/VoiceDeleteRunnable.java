/*
 * Runs after a confirmed voice memo deletion: it sets result code 1, closes the voice edit screen
 * and shows a deletion toast.
 */
package com.garsalia.ytx.v3;


import com.garsalia.frame.common.ToastUtil;

final class VoiceDeleteRunnable implements Runnable {
    final VoiceDeleteCallback owner;

    VoiceDeleteRunnable(VoiceDeleteCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.setResult(1);
        owner.activity.finish();
        ToastUtil.showToast(owner.activity, "删除备忘成功!");
    }
}
