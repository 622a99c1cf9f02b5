/*
 * Network listener that keeps the CallMeetingActivity it was created with and overrides the
 * success callback of BaseNetListener.
 */
package com.garsalia.messaging;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class CallMeetingCallback extends BaseNetListener {
	final CallMeetingActivity callMeetingActivity;
	
	CallMeetingCallback(CallMeetingActivity activity) {
		this.callMeetingActivity = activity;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		
	}

}
