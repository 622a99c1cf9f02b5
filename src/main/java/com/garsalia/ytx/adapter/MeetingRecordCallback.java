/*
 * Passes a meeting-record response to the adapter. parseRecords runs with the stored append flag,
 * which also advances the adapter's paging fields, and the list goes to the handler as message 3.
 * A JSONException or a network failure sends empty message 102. Only JSONException is caught, so
 * other exceptions propagate out of onSuccess.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Promotion;

import java.util.List;

import org.json.JSONException;

final class MeetingRecordCallback extends BaseNetListener {
	private final boolean append;
	final MeetingRecordAdapter adapter;

	MeetingRecordCallback(MeetingRecordAdapter meetingRecordAdapter,
			boolean append) {
		this.adapter = meetingRecordAdapter;
		this.append = append;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			List<Promotion> reports = adapter.parseRecords(response.json, append);
			Message msg = new Message();
			msg.what = 3;
			msg.obj = reports;
			adapter.handler.sendMessage(msg);
		} catch (JSONException e) {
			adapter.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String content) {
		// Signals the handler first, then still calls the superclass onFailure.
		adapter.handler.sendEmptyMessage(102);
		super.onFailure(error, content);
	}
}
