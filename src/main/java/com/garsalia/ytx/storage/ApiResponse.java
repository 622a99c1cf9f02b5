/*
 * Base reply holding the server's result code and message; parseJson reads both, leaving msg null
 * when it is absent, and markError sets the code to -1.
 */
package com.garsalia.ytx.storage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象服务响应类
 * 
 */
public class ApiResponse {

	private int result;
	private String msg;

	/**
	 * 标记错误
	 */
	public final void markError() {
		result = -1;
	}

	public final int getResult() {
		return result;
	}

	public final ApiResponse parseJson(JSONObject json) throws JSONException {
		result = json.getInt("result");

		try {
			msg = json.getString("msg");
		} catch (Exception e) {

		}
		return this;
	}

	public final String getMsg() {
		return msg;
	}
}
