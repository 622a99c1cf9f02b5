/*
 * Network listener for one SMS detail page. On success it parses the JSON through the adapter with
 * the stored refresh flag and sends the resulting list to the adapter's Handler as message 4. Any
 * exception while parsing, including a missing key or null JSON, sends message 102 instead, and so
 * does any network failure.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import java.util.List;

import org.json.JSONObject;

final class SmsDetailCallback extends BaseNetListener {
	final SmsDetailAdapter adapter;
	private final boolean refresh;
	
	SmsDetailCallback(SmsDetailAdapter adapter2, boolean refresh2) {
		adapter = adapter2;
		refresh = refresh2;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject obj = response.json;
			List list = adapter.parseRecords(obj, refresh);
        	Message msg = adapter.handler.obtainMessage();
		    msg.what = 4;
		    msg.obj = list;
		    adapter.handler.sendMessage(msg);
        } catch (Exception e) {
        	adapter.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		adapter.handler.sendEmptyMessage(102);
	}
}
