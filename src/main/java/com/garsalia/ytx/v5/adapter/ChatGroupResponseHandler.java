/*
 * Turns a chat-group list reply into the adapter's next list. It first copies the page size, page
 * count and next page number into the adapter. It then appends the parsed groups to the current
 * items, or starts from empty on a refresh, and posts the list to the adapter's Handler as message
 * 5. A network failure posts 102.
 */
package com.garsalia.ytx.v5.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.GroupInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ChatGroupResponseHandler extends BaseNetListener {

	final ChatGroupAdapter adapter;
	private final boolean refresh;

	ChatGroupResponseHandler(ChatGroupAdapter a, boolean r) {
		adapter = a;
		refresh = r;
	}

	@Override
	public final void onSuccess(NetResponse r) {
		try {
			JSONObject response = r.json;
			adapter.pageSize = response.getInt("pageSize") + "";
			adapter.pageCount = response.getInt("pageCount");
			// The stored value is the next page to request, so a reply for page 2 makes the next
			// load ask for page 3.
			adapter.pageNum = response.getInt("pageNum") + 1;
			JSONArray array = response.getJSONArray("dataList");
			List<Serializable> list = new ArrayList<Serializable>();
			// Copying into a new list leaves the adapter's own list untouched until the Handler
			// side passes the result back.
			if (!refresh)
				list.addAll(adapter.items);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				GroupInfo g = new GroupInfo();
				g = g.fromJson(json);
				list.add(g);
			}
			Message msg = new Message();
			msg.what = 5;
			msg.obj = list;
			adapter.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(Throwable error, String msg) {
		// The Handler is told of the failure before the base listener handles it.
		adapter.handler.sendEmptyMessage(102);
		super.onFailure(error, msg);
	}
}
