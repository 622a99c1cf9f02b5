/*
 * On success, broadcasts WorkManagerFragment's work-changed action and then closes the detail
 * screen. The response body is never read.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.v5.fragment.WorkManagerFragment;

/**
 * 操作成功回调
 * 
 */
final class ApproveSuccessCallback extends BaseNetListener {
	final ApproveDetailActivity act;

	ApproveSuccessCallback(ApproveDetailActivity act) {
		this.act = act;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		Intent intent = new Intent(WorkManagerFragment.ACTION_WORK_CHANGED);
		act.sendBroadcast(intent);
		act.finish();
	}
}
