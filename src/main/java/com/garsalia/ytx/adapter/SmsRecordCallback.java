/*
 * Network listener for one SMS record page. On success it parses through the adapter and sends the
 * rows to the Handler as message 1. Only a JSONException becomes message 102; other exceptions
 * propagate out of onSuccess. A network failure sends 102 and then runs the base listener's
 * onFailure.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Promotion;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsRecordCallback extends BaseNetListener {
	final SmsRecordAdapter adapter;
	private final boolean refresh;

	SmsRecordCallback(SmsRecordAdapter adapter2, boolean refresh2) {
		adapter = adapter2;
		refresh = refresh2;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject obj = response.json;
			List<Promotion> promotions = adapter.parseRecords(obj, refresh);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = promotions;
			adapter.handler.sendMessage(msg);
		} catch (JSONException e) {
			adapter.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onFailure(Throwable error, String content) {
		adapter.handler.sendEmptyMessage(102);
		super.onFailure(error, content);
	}
}
