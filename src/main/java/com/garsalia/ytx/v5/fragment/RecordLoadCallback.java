/*
 * Handles the record list response. On success the parsed list replaces fragment.workItems and
 * message 99 redraws it; on network failure message 99 redraws the existing items.
 */
package com.garsalia.ytx.v5.fragment;

import org.json.JSONException;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class RecordLoadCallback extends BaseNetListener {

	final RecordFragment fragment;
	private final boolean refresh;

	RecordLoadCallback(RecordFragment fragment, boolean refresh) {
		this.fragment = fragment;
		this.refresh = refresh;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			fragment.workItems = RecordFragment.parseRecordList(fragment, response.json, refresh);
			fragment.handler.sendEmptyMessage(99);
		} catch (JSONException e) {
			e.printStackTrace();
			if (fragment.bottomRefreshEnabled) {
				fragment.lv_record.setUpdateTime();
			}
			fragment.lv_record.setLoading(2);
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		super.onFailure(error, msg);
		fragment.handler.sendEmptyMessage(99);
	}
}
