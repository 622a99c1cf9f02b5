/*
 * Network listener that keeps the CallingActivity it was created with and overrides the success
 * callback of BaseNetListener.
 */
package com.garsalia.messaging;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class CallingCallback extends BaseNetListener {
	final CallingActivity callingActivity;
	
	CallingCallback(CallingActivity activity) {
		this.callingActivity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		
	}

}
