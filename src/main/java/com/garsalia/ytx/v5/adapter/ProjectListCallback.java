/*
 * Handles the project list response for ProjectAdapter by copying the server's paging into the
 * adapter, building the list to show and posting it to the adapter's handler as message 7. A
 * refresh drops the earlier items; otherwise new invitations are appended after them. A network
 * failure posts 102.
 */
package com.garsalia.ytx.v5.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Invitation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProjectListCallback extends BaseNetListener {
	final ProjectAdapter adapter;
	 private final boolean clearExisting;
	ProjectListCallback(ProjectAdapter nadapter,boolean isRefresh) {
		adapter = nadapter;
		clearExisting = isRefresh;
	}

			@Override
			public void onSuccess(NetResponse response) {
				JSONObject j = response.json;
				try {
					// 分页信息
					adapter.pageSize = j.getInt("pageSize") + "";
					adapter.pageCount = j.getInt("pageCount");
					// Example: a returned pageNum of 2 makes the next load-more ask for page 3.
					adapter.pageNum = j.getInt("pageNum") + 1;
					JSONArray array = j.getJSONArray("dataList");
					List<Serializable> tempItems = new ArrayList<Serializable>();
					if (!clearExisting) {
						//没有清除原来的数据
						tempItems.addAll(adapter.items);
					}
					for (int i = 0; i < array.length(); i++) {
						Invitation n = Invitation.fromJson(array.getJSONObject(i));
						tempItems.add(n);
					}
					Message msg = new Message();
					msg.what = 7;
					//返回 list给interface操作
					msg.obj = tempItems;
					adapter.handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String msg) {
				adapter.handler.sendEmptyMessage(102);
				super.onFailure(error, msg);
			}
		};
