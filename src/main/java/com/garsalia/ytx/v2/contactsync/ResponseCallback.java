/*
 * Parses the JSON reply of a sync request into the SyncResponse that SyncRequest.fetch also
 * returns, using the owner's type to decide which fields to read. The result code decides the
 * outcome: 1 parses data, 2 marks the sync finished, and other codes store a server or fixed
 * message as the token. Any parse exception or transport failure leaves success false with a fixed
 * message.
 */
package com.garsalia.ytx.v2.contactsync;

import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.net.http.JsonResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class ResponseCallback extends JsonResponseHandler {
	private final SyncResponse result;
	final SyncRequest owner;

	ResponseCallback(SyncRequest syncRequest, SyncResponse syncResponse) {
		this.owner = syncRequest;
		this.result = syncResponse;
	}

	@Override
	public final void onSuccess(JSONObject object) {
		try {
			int result = object.getInt("result");
			// Reset first, so every code except 1 and 2 reports failure without setting the flag
			// again.
			this.result.setSuccess(false);

			switch (result) {
			case 1:
				this.result.setSuccess(true);

				// Type 4 reads dataList into ScoreEntry items and type 1 reads groups. Any other
				// type reads the paging fields, and only type 3 also reads contacts.
				if (owner.type == 4) {
					List<ScoreEntry> list = new ArrayList<ScoreEntry>();
					JSONArray dataList = object.getJSONArray("dataList");

					int length = dataList.length();
					for (int count = 0; count < length; count++) {
						JSONObject body = dataList.getJSONObject(count);

						ScoreEntry scoreEntry = new ScoreEntry();
						scoreEntry.setScore(body.getInt("id"));
						scoreEntry.setVersion(body.getInt("customCount"));
						scoreEntry.setLabel(body.getString("groupName"));

						list.add(scoreEntry);
					}
					this.result.setDeletions(list);
				} else if (owner.type == 1) {
					SyncRequest.parseGroups(this.result, object); // 分组
				} else {
					this.result.setTotal(object.getInt("pageNum"));
					this.result.setPageSize(object.getInt("pageSize"));
					this.result.setPageCount(object.getInt("pageCount"));
					this.result.setNextToken(object.getString("synchDateTime"));

					if (owner.type == 3) {
						SyncRequest.parseContacts(this.result, object);
					}
				}
				break;
			case -1:
				this.result.setToken("帐号过期,请重新登录!");
				break;
			case 0:
				String msg = object.getString("msg");
				this.result.setToken(msg);
				break;
			// Code 2 counts as success but carries no data; it marks the response finished and
			// keeps the server message.
			case 2:
				this.result.setSuccess(true);
				this.result.markFinished();
				this.result.setToken(object.getString("msg"));
				break;
			default:
				String message = object.getString("msg");
				this.result.setToken(message);
				break;
			}
		} catch (Exception e2) {
			// Case 1 sets success to true before parsing, so a missing field found later must set
			// it back to false here.
			result.setSuccess(false);
			result.setToken("解析错误...");

			e2.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable throwable, String errorResponse) {
		result.setSuccess(false);
		result.setToken("请求失败,请检查网络");
	}
}
