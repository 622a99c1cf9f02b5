/*
 * Relays check-in list replies to the CheckInAdapter's Handler. A success is parsed by the adapter
 * into a Bundle and sent as message 100. A failure, or an exception while relaying, sends 102.
 */
package com.garsalia.ytx.v5.adapter;

import android.os.Bundle;
import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class CheckInResponseHandler extends BaseNetListener {
	final CheckInAdapter adapter;
	private final boolean refresh;

	CheckInResponseHandler(CheckInAdapter adapt, boolean r) {
		adapter = adapt;
		refresh = r;
	}

	@Override
	public final void onSuccess(NetResponse r) {
		try {
			Bundle data = adapter.parseResponse(r, refresh);
			// obtainMessage takes a pooled Message already targeted at this Handler.
			Message msg = adapter.handler.obtainMessage();
			msg.what = 100;
			msg.setData(data);
			adapter.handler.sendMessage(msg);
		} catch (Exception e) {
			adapter.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String message) {
		super.onFailure(error, message);
		adapter.handler.sendEmptyMessage(102);
	}

}
