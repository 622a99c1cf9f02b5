package com.garsalia.ytx.net.http;

import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;

import org.json.JSONObject;

/**
 * Posts a form on the calling thread and hands the JSON reply to its handler; used from
 * background tasks. onError runs first when no JSON reply could be had.
 */
public class RequestTask {
	public void request(String url, RequestParams2 params, JsonResponseHandler handler) {
		NetRequest request = new NetRequest(url, "POST");
		request.params.putAll(params.params);
		JSONObject json;
		try {
			json = new JSONObject(NetUtils.send(request).body);
		} catch (Exception e) {
			onError();
			handler.onFailure(e, e.getMessage());
			return;
		}
		handler.onSuccess(json);
	}

	public String onError() {
		return null;
	}
}
