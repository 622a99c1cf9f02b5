package com.garsalia.frame.net;

import org.json.JSONObject;

/**
 * A server reply: the raw body, and its JSON object when the request used the JSON handler.
 */
public class NetResponse {
	public String body;
	public JSONObject json;
}
