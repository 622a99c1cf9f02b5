/*
 * Network listener for adding an incoming-call number. On success it posts an
 * AddCallNumberSuccessTask, bound to this callback, to run about 100 ms later.
 */
package com.garsalia.ytx.v2;

import android.os.Handler;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

/** 添加来电号码成功后的回调 */
final class AddCallNumberCallback extends BaseNetListener {
	
	final AddCallNumberActivity activity;
	
	/**
	 * 添加来电号码成功后处理
	 * @param acna 添加来电号码的Activity对象
	 */
	AddCallNumberCallback(AddCallNumberActivity acna){
		super();
		activity = acna;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		// The Handler is tied to the calling thread's Looper. The task gets this callback so it
		// can reach the activity.
		new Handler().postDelayed(new AddCallNumberSuccessTask(this), 100);
	}
}
