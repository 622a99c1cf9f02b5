/*
 * Handles the reply to a work record page request. It parses the records, passing refresh on so
 * the parser knows whether this is a reload from the start, and then shows them.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.OrderInfo;

import java.util.ArrayList;

import org.json.JSONException;

final class WorkRecordLoadCallback extends BaseNetListener {

	final WorkRecordListActivity activity;

	private final boolean refresh;

	WorkRecordLoadCallback(WorkRecordListActivity _act, boolean _refresh) {
		activity = _act;
		refresh = _refresh;
	}

	@Override
	public final void onSuccess(final NetResponse netResponse) {
		try {
			ArrayList<OrderInfo> infos = WorkRecordListActivity
					.parseRecords(activity, netResponse.json, refresh);
			WorkRecordListActivity.showRecords(activity, infos);
		} catch (JSONException e) {
			// A parse error and a failed request both reset the list to loading state 2 with a
			// fresh update time, the same as the handler does after showing records.
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		activity.lv_record.setUpdateTime();
		activity.lv_record.setLoading(2);
	}
}
