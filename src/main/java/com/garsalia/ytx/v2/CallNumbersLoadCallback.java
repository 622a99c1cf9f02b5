/*
 * Turns the server's number list into adapter rows and marks the row equal to the user's saved
 * call number as selected. It then appends a default row with an empty number and installs a new
 * adapter on the activity's list view. Any parsing failure is printed and leaves the list view
 * unchanged.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class CallNumbersLoadCallback extends BaseNetListener {
	final ShowCallNumbersActivity activity;

	CallNumbersLoadCallback(ShowCallNumbersActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(NetResponse response) {
		try {
			String callNumber = activity.getJYApplication().userInfo.getCallNumber();
			JSONArray array = response.json.getJSONArray("dataList");
			List<CallNumberItem> callNumbers = new ArrayList<CallNumberItem>();
			for (int i = 0; i < array.length(); i++) {
				String number = array.getJSONObject(i).getString("number");
				CallNumberItem info = new CallNumberItem(activity);
				info.number = number;
				// This is an exact match: a saved "0101" selects only the row "0101", and a null
				// saved number selects nothing here.
				if (number.equals(callNumber)) {
					info.selected = true;
				}
				callNumbers.add(info);
			}
			// The extra empty-number row stands for the default and is selected only when the
			// saved number is the empty string.
			CallNumberItem info = new CallNumberItem(activity);
			info.number = "";
			if ("".equals(callNumber))
				info.selected = true;
			callNumbers.add(info);
			// The adapter is assigned before setAdapter, so CallNumberClickListener can find it.
			activity.callNumberAdapter = new CallNumberAdapter(activity);
			activity.lv_callNumbers.setAdapter(activity.callNumberAdapter);
			activity.callNumberAdapter.setCallNumbers(callNumbers);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
