/*
 * On a successful base-info submission, closes EditBaseInfoActivity with RESULT_OK after a 100 ms
 * delay, through EditBaseInfoFinishRunnable.
 */
package com.garsalia.ytx.v4;

import android.os.Handler;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

/**
 * 提交编辑基本资料网络请求回调
 * 
 */
final class EditBaseInfoCallback extends BaseNetListener {

	final EditBaseInfoActivity activity;

	EditBaseInfoCallback(EditBaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			// new Handler() binds to the calling thread's Looper and throws if that thread has
			// none, which the catch absorbs.
			Handler handler = new Handler();
			handler.postDelayed(new EditBaseInfoFinishRunnable(this), 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
