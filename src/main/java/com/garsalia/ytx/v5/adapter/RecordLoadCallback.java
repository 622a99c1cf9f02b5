/*
 * Parses an operation record reply. It stores the paging values on the owning RecordAdapter and
 * maps each dataList entry into a Promotion, appending after the current items unless reset is
 * set. The list is then sent as message 9; JSON errors and network failures send 102.
 */
package com.garsalia.ytx.v5.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Promotion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

final class RecordLoadCallback extends BaseNetListener {
	final RecordAdapter owner;

	RecordLoadCallback(RecordAdapter owner, boolean reset) {
		this.owner = owner;
		this.reset = reset;
	}
	private final boolean reset;

	@Override
	public void onSuccess(NetResponse netResponse) {
		try {
			owner.pageSize = netResponse.json.getInt("pageSize") + "";
			owner.pageCount = netResponse.json.getInt("pageCount");
			// With pageNum 1 and pageCount 1 in the reply, pageNum becomes 2, so the next
			// non-reset load stops without a request.
			owner.pageNum = netResponse.json.getInt("pageNum") + 1;

			JSONArray array = netResponse.json.getJSONArray("dataList");
			List<Promotion> items = new ArrayList<Promotion>();
			if (!reset) { // 加载更多
				items.addAll(owner.items);
			}
			for (int i = 0; i < array.length(); i++) {
				org.json.JSONObject obj = array.getJSONObject(i);
				// Each JSON field is stored through a Promotion setter of a different name.
				// RecordAdapter.getView reads region, name and startTime, so changing this mapping
				// means changing that method too.
				Promotion promotion = new Promotion();
				promotion.setId(obj.getInt("id"));
				promotion.setPriority(obj.getInt("eprId"));
				promotion.setName(obj.getString("userName"));
				promotion.setRank(obj.getInt("customId"));
				promotion.setRemark(obj.getString("userId"));
				promotion.setQuantity(obj.getInt("type"));
				promotion.setRegion(obj.getString("addTime"));
				promotion.setStartTime(obj.getString("memo"));
				items.add(promotion);
			}
			Message msg = new Message();
			msg.obj = items;
			msg.what = 9;
			owner.handler.sendMessage(msg);
		} catch (JSONException e) {
			owner.handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String err) {
		owner.handler.sendEmptyMessage(102);
		super.onFailure(error, err);
	}

}
