package com.garsalia.ytx.net.http;

import org.json.JSONObject;

/**
 * Receives a RequestTask or HttpRequest2 reply parsed as JSON, or the failure when there is none:
 * onFailure with the JSON the server sent with an error status, else with the text it sent.
 */
public abstract class JsonResponseHandler {
	public void onSuccess(JSONObject object) {
	}

	public void onSuccess(int statusCode, JSONObject object) {
	}

	public void onFailure(Throwable error, String content) {
	}

	public void onFailure(Throwable error, JSONObject errorResponse) {
	}
}
