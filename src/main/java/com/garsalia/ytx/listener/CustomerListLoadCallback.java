/*
 * Receives the customer-list network response, parses it into the activity's fields and signals
 * the activity's handler. Message 100 follows an employee refresh, and message 99 follows parsing
 * of the customers. The refresh flag given at construction is passed unchanged to parseCustomers.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class CustomerListLoadCallback extends BaseNetListener {
	final CustomerListActivity activity;
	private final boolean refresh;

	CustomerListLoadCallback(CustomerListActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject obj = response.json;
			// Employees are parsed only for dealType 2 and only when subordinate search is off.
			if (activity.dealType == 2 && !activity.searchSubordinate) {
				activity.employees = CustomerListActivity.parseEmployees(obj);
				activity.handler.sendEmptyMessage(100);
			}
			activity.list = activity.parseCustomers(obj, refresh);
			activity.handler.sendEmptyMessage(99);
		}catch (JSONException e) {
			// On a parse error the list records an update time and leaves its loading state.
			// Message 99 is sent only in subordinate-search mode.
			CustomerListActivity.resetApplication();
			activity.lv_record.setUpdateTime();
			activity.lv_record.setLoading(2);
			if (activity.searchSubordinate) {
				activity.handler.sendEmptyMessage(99);
			}
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		// Message 99 goes out on failure too, so the handler hears about every outcome except a
		// parse error outside subordinate search.
		activity.handler.sendEmptyMessage(99);// 失败也发送
	}
}
