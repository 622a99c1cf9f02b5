/*
 * Network listener for saving a remark. On success it schedules SaveRemarkSuccessTask 100 ms later
 * on a Handler bound to the calling thread's looper.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

/**
 * 保存备注请求URL返回回调
 * 
 */
final class SaveRemarkCallback extends BaseNetListener {
	
	final ContactRemarkManagerActivity activity;
	
	SaveRemarkCallback(ContactRemarkManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetResponse response) {
		new Handler().postDelayed(new SaveRemarkSuccessTask(this),100);
	}
}
