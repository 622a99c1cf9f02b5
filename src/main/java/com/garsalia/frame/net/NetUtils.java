package com.garsalia.frame.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.log.Logger;
import com.garsalia.ytx.bean.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends requests off the main thread and hands each outcome to its listener on the main thread.
 * The logged-in user's sessionId goes with every request that does not carry one.
 */
public final class NetUtils {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void executeRequest(final NetRequest request) {
		if (request.listener != null) {
			request.listener.onStart();
		}
		if (request.showDialog) {
			JYApplication.getInstance().showProgressDialog(request.dialogTitle, request.dialogMessage);
		}
		UserInfo user = JYApplication.getInstance().userInfo;
		if (user != null && !TextUtils.isEmpty(user.getSessionId()) && !request.params.containsKey("sessionId")) {
			request.params.put("sessionId", user.getSessionId());
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				NetResponse response = null;
				Exception error = null;
				int tries = request.retryOnFail ? 2 : 1;
				for (int i = 0; i < tries && response == null; i++) {
					try {
						response = send(request);
						error = null;
					} catch (Exception e) {
						error = e;
					}
				}
				final NetResponse result = response;
				final Exception failure = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (request.showDialog) {
							JYApplication.getInstance().dismissProgressDialog();
						}
						deliver(request, result, failure);
					}
				});
			}
		});
	}

	static void deliver(NetRequest request, NetResponse response, Exception error) {
		BaseNetListener listener = request.listener;
		if (listener == null) {
			return;
		}
		if (response == null) {
			Logger.error("NetUtils", request.url + " failed: " + error);
			listener.onFailure(error, null);
			return;
		}
		if (request.useJsonHandler) {
			try {
				response.json = new JSONObject(response.body);
			} catch (Exception e) {
				listener.onFailure(e, "数据解析错误");
				return;
			}
			if (response.json.optInt("result", 1) == 0) {
				listener.onJsonSuccess(response.json);
				return;
			}
		}
		listener.onSuccess(response);
	}

	/**
	 * Sends the form fields and reads the whole reply; any status other than 200 is an error.
	 */
	public static NetResponse send(NetRequest request) throws Exception {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> e : request.params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		boolean get = "GET".equalsIgnoreCase(request.method);
		String url = request.url;
		if (get && form.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + form;
		}
		Logger.debug("NetUtils", request.method + " " + url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod(get ? "GET" : "POST");
		if (!get) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		int status = conn.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new java.io.IOException("HTTP " + status);
		}
		NetResponse response = new NetResponse();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		conn.disconnect();
		response.body = bytes.toString("UTF-8");
		return response;
	}

	private static NetRequest formRequest(String url, String method, List<? extends NameValuePair> params,
			BaseNetListener listener, boolean showDialog) {
		NetRequest request = new NetRequest(url, method);
		if (params != null) {
			for (NameValuePair p : params) {
				request.params.put(p.getName(), p.getValue());
			}
		}
		request.listener = listener;
		request.showDialog = showDialog;
		return request;
	}

	/** Posts with the loading dialog shown. */
	public static void postAsync(String url, List<? extends NameValuePair> params, BaseNetListener listener) {
		executeRequest(formRequest(url, "POST", params, listener, true));
	}

	public static void postAsyncNoLoading(String url, List<? extends NameValuePair> params, BaseNetListener listener) {
		executeRequest(formRequest(url, "POST", params, listener, false));
	}

	/** Posts in the background, as list loads do, with no dialog. */
	public static void postAsyncSilent(String url, List<? extends NameValuePair> params, BaseNetListener listener) {
		executeRequest(formRequest(url, "POST", params, listener, false));
	}

	/** The dialog is shown only when showDialog is set, as on a first load or a refresh. */
	public static void postAsyncWithFlag(String url, boolean showDialog, List<? extends NameValuePair> params,
			BaseNetListener listener) {
		executeRequest(formRequest(url, "POST", params, listener, showDialog));
	}

	public static void post(String url, List<? extends NameValuePair> params, BaseNetListener listener) {
		executeRequest(formRequest(url, "POST", params, listener, true));
	}

	public static void postForm(String url, List<? extends NameValuePair> params, BaseNetListener listener) {
		executeRequest(formRequest(url, "POST", params, listener, true));
	}

	public static void get(String url, List<? extends NameValuePair> params, BaseNetListener listener) {
		executeRequest(formRequest(url, "GET", params, listener, true));
	}
}
