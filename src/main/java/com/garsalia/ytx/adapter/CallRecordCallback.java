/*
 * Delivers the result of a call-record request to the adapter's handler. A successful response is
 * parsed with the stored append flag and sent as message 4 carrying the list. Any exception while
 * parsing, or a network failure, sends empty message 102. Handler messages run on the handler's
 * own thread.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import java.util.List;

final class CallRecordCallback extends BaseNetListener {
	final CallRecordAdapter adapter;
	private final boolean append;

	CallRecordCallback(CallRecordAdapter adapter, boolean append) {
		this.adapter = adapter;
		this.append = append;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			List records = adapter.parseRecords(response.json, append);
			Message msg = new Message();
			msg.what = 4;
			msg.obj = records;
			adapter.handler.sendMessage(msg);
		} catch (Exception e) {
			adapter.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		adapter.handler.sendEmptyMessage(102);
	}
}
