/*
 * Wraps a JSONObject so missing keys read as "", 0 or 0.0 instead of throwing; a present value of
 * the wrong type still throws JSONException.
 */
package com.garsalia.frame.common;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonWrapper {
	private JSONObject json;
	
	public JsonWrapper(JSONObject json) {
		this.json = json;
	}
	
	public String getString(String key) throws JSONException {
		return this.json.has(key)?this.json.getString(key):"";
	}
	
	public int getInt(String key) throws JSONException {
		return this.json.has(key)?this.json.getInt(key):0;
	}
	
	public double getDouble(String key) throws JSONException {
		return this.json.has(key)?this.json.getDouble(key):0;
	}
}
