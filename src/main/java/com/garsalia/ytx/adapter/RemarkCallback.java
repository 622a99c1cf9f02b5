/*
 * Receives the remark-list response for RemarkAdapter and reports to its handler. It sends message
 * 1 with the parsed list on success, and 0 when parsing throws any exception or the request fails.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.NoticeItem;

import java.util.List;

final class RemarkCallback extends BaseNetListener {
	/**
	 * The refresh flag from loadPage, passed to parseRecords so that true replaces the list
	 * instead of appending.
	 */
	private final boolean append;
	final RemarkAdapter adapter;

	RemarkCallback(RemarkAdapter adapter, boolean append) {
		this.append = append;
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			List<NoticeItem> records = this.adapter.parseRecords(response.json,
					this.append);
			Message msg = adapter.handler.obtainMessage();
			msg.what = 1;
			msg.obj = records;
			adapter.handler.sendMessage(msg);
		} catch (Exception e) {
			adapter.handler.sendEmptyMessage(0);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable t, String strMsg) {
		adapter.handler.sendEmptyMessage(0);
	}

}
