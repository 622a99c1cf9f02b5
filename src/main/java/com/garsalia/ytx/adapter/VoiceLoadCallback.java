/*
 * Relays a VoiceRecordAdapter2 list request. On success, parseRecords updates the adapter's paging
 * state and returns the merged rows, which are posted to the adapter's handler as message 2. A
 * JSON error thrown there, or a network failure, sends message 102 instead.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Promotion;

import java.util.List;

final class VoiceLoadCallback extends BaseNetListener {
	final VoiceRecordAdapter2 adapter;
	private final boolean refresh;

	VoiceLoadCallback(VoiceRecordAdapter2 adapter, boolean refresh) {
		this.adapter = adapter;
		this.refresh = refresh;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			List<Promotion> records = adapter.parseRecords(response.json, this.refresh);
			Message message = adapter.handler.obtainMessage();
			message.what = 2;
			message.obj = records;
			adapter.handler.sendMessage(message);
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
