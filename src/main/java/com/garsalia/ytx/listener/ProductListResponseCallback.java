/*
 * Turns the server's dataList array into RecordSummary items, makes them the activity's list,
 * refreshes the adapter and replaces the cached copy in user preferences. A parse error partway
 * through is only logged and keeps the previous list, because the new list is assigned only after
 * the loop.
 */
package com.garsalia.ytx.listener;

import android.content.SharedPreferences;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.RecordSummary;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductListResponseCallback extends BaseNetListener {

	ProductListResponseCallback(ProductActivity activity) {
		this.activity = activity;
	}

	final ProductActivity activity;

	@Override
	public final void onSuccess(NetResponse response) {
		JSONObject json = response.json;
		try {
			JSONArray array = json.getJSONArray("dataList");
			ArrayList<RecordSummary> list = new ArrayList<RecordSummary>();
			for (int i = 0; i < array.length(); i++) {
				RecordSummary bean = new RecordSummary();
				JSONObject j = array.getJSONObject(i);
				bean.setNote(j.getString("content"));
				bean.setCount(j.getInt("id"));
				bean.setTitle(j.getString("title"));
				bean.setDate(j.getString("productName"));
				list.add(bean);
			}
			activity.productList = list;
			activity.adapter.notifyDataSetChanged();

			SharedPreferences.Editor editor = UserPrefs.getUserPreferences().edit();
			// The old cache entry is removed and committed before saveCustomerProducts writes the
			// new list.
			editor.remove("CUSTOMER_PRODUCT_KEY");
			editor.commit();
			UserPrefs.saveCustomerProducts(activity.productList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
