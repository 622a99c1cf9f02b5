/*
 * Posts one command as a form and turns the JSON reply into a response. Subclasses set the command
 * and fields, then call execute, which adds command, session id and key, posts, and passes a
 * successful reply to parseResponse.
 */
package com.garsalia.ytx.storage;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.HttpHelper;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽象服务类
 * 
 */
public abstract class ApiRequest {

	private String command;

	/**
	 * Never cleared: each execute appends to it, so callers use one request per call.
	 */
	List<NameValuePair> params = new ArrayList<NameValuePair>();

	protected final ApiResponse execute() throws JSONException {
		UserInfo user = JYApplication.getInstance().userInfo;
		ApiResponse resp = null;

		params.add(new BasicNameValuePair("cmd", command)); // 命令字
		params.add(new BasicNameValuePair("sessionId", user.getSessionId())); // 会话编号
		params.add(new BasicNameValuePair("key", "YOUR_APP_KEY")); // 接口密钥

		String respJson = HttpHelper.postForm(ApiUrls.API_URL, params);
		try {
			JSONObject json = new JSONObject(respJson);
			// Result -1 gives an error-marked SyncResponse, 1 gives parseResponse's object, and
			// any other code gives null; a non-JSON reply or one with no result throws.
			int errorCode = json.getInt("result");
			if (errorCode == -1) {
				resp = new SyncResponse();
				resp.markError(); // 服务器拒绝
			} else if (errorCode == 2) {
				// 不做处理，返回 null
			} else {
				if (errorCode == 1) {
					resp = parseResponse(json);
				}
			}
		} catch (JSONException e) {
			throw (e);
		}
		return resp;
	}

	public abstract ApiResponse parseResponse(JSONObject j);

	public final void setCommand(String cmd) {
		command = cmd;
	}

	public final void addParam(String k, String v) {
		params.add(new BasicNameValuePair(k, v));
	}
}
