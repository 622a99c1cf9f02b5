package com.garsalia.frame.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request for NetUtils.executeRequest: where it goes, its form fields and how it is shown.
 */
public class NetRequest {
	public String url;
	public String method = "POST";
	public Map<String, String> params = new LinkedHashMap<String, String>();
	public BaseNetListener listener;
	/** Parses the body into NetResponse.json and routes result 0 to onJsonSuccess. */
	public boolean useJsonHandler = true;
	public boolean useCache = true;
	public boolean showDialog = true;
	public String dialogTitle;
	public String dialogMessage;
	/** Sends the request once more when the first try gets no reply. */
	public boolean retryOnFail = false;

	public NetRequest() {
	}

	public NetRequest(String url, String method) {
		this.url = url;
		this.method = method;
	}
}
