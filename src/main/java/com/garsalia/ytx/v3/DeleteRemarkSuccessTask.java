/*
 * Runs after a successful delete: it sets result code 1 for the caller, finishes the activity and
 * shows a success toast.
 */
package com.garsalia.ytx.v3;

import com.garsalia.frame.common.ToastUtil;

/**
 * 删除备注请求URL返回成功
 * 
 */
final class DeleteRemarkSuccessTask implements Runnable {

	final DeleteRemarkCallback owner;

	DeleteRemarkSuccessTask(DeleteRemarkCallback owner) {
		this.owner = owner;
	}

	public void run() {
		owner.activity.setResult(1);
		owner.activity.finish();
		ToastUtil.show(owner.activity, "删除备注成功!");
	}
}
