package com.garsalia.ytx.net.http;

import org.json.JSONObject;

/**
 * Receives a RequestTask reply parsed as JSON, or the failure when there is none.
 */
public abstract class JsonResponseHandler {
	public void onSuccess(JSONObject object) {
	}

	public void onFailure(Throwable error, String content) {
	}
}
