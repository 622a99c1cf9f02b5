package com.garsalia.ytx.v5.adapter;

import android.os.Bundle;
import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.CompanyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page of clues: the paging goes back to the adapter, the rows (after those shown, unless this
 * is a refresh) and the subordinates, as a list of ids and one of names, to the handler.
 */
final class SaleIndexLoadCallback extends BaseNetListener {
	final SaleIndexAdapter adapter;
	private final boolean refresh;

	SaleIndexLoadCallback(SaleIndexAdapter adapter, boolean refresh) {
		this.adapter = adapter;
		this.refresh = refresh;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			JSONObject json = response.json;
			adapter.pageCount = json.getInt("pageCount");
			adapter.pageNum = json.getInt("pageNum") + 1;
			List<CompanyInfo> clues = new ArrayList<CompanyInfo>();
			if (!refresh && adapter.getClues() != null) {
				for (CompanyInfo shown : adapter.getClues()) {
					if (shown.getId() != 0) {
						clues.add(shown);
					}
				}
			}
			JSONArray rows = json.getJSONArray("dataList");
			for (int i = 0; i < rows.length(); i++) {
				clues.add(clue(rows.getJSONObject(i)));
			}
			Message msg = adapter.handler.obtainMessage(100, clues);
			if (json.has("subList")) {
				JSONArray subs = json.getJSONArray("subList");
				StringBuilder ids = new StringBuilder(), names = new StringBuilder();
				for (int i = 0; i < subs.length(); i++) {
					ids.append(i > 0 ? "," : "").append(subs.getJSONObject(i).getString("userId"));
					names.append(i > 0 ? "," : "").append(subs.getJSONObject(i).getString("userName"));
				}
				Bundle data = new Bundle();
				data.putStringArray("subList", new String[] { ids.toString(), names.toString() });
				msg.setData(data);
			}
			adapter.handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			adapter.handler.sendEmptyMessage(102);
		}
	}

	/** A clue row: its company, and its contact in the extras where the clue form keeps them. */
	private static CompanyInfo clue(JSONObject row) {
		CompanyInfo clue = new CompanyInfo();
		clue.setId(row.optInt("id"));
		clue.setUserId(row.optString("userId"));
		clue.setUserName(row.optString("userName"));
		clue.setCompany(row.optString("company"));
		clue.setAddress(row.optString("address"));
		clue.setHomePage(row.optString("homePage"));
		clue.setProStatus(row.optInt("proStatus"));
		clue.setAddTime(row.optString("addTime"));
		clue.setModifyTime(row.optString("modifyTime"));
		clue.setExtraV(row.optString("contact"));
		clue.setExtraW(row.optString("mobile"));
		clue.setExtraO(row.optString("phone"));
		clue.setExtraP(row.optString("qq"));
		clue.setExtraQ(row.optString("wechat"));
		clue.setExtraR(row.optString("email"));
		clue.setExtraS(row.optString("memo"));
		return clue;
	}

	@Override
	public final void onFailure(Throwable error, String content) {
		adapter.handler.sendEmptyMessage(102);
	}
}
