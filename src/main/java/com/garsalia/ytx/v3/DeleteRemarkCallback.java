/*
 * Network listener for the remark delete request. On success it posts DeleteRemarkSuccessTask 100
 * ms later on a new Handler bound to the calling thread's looper.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

/**
 * 删除备注请求URL返回回调
 * 
 */
final class DeleteRemarkCallback extends BaseNetListener {
	
	final ContactRemarkManagerActivity activity;
	
	DeleteRemarkCallback(ContactRemarkManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetResponse response) {
		new Handler().postDelayed(new DeleteRemarkSuccessTask(this),100);
	}
}
