package com.garsalia.ytx.net.http;

import android.os.Handler;
import android.os.Looper;

import com.garsalia.frame.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Posts a RequestParams2 form (as multipart when it holds files) or fetches a file, off the main
 * thread, and hands the outcome to its handler on the main thread.
 */
public class HttpRequest2 {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private int timeout;

	/** Sets the connect and read timeouts of the requests that follow. */
	public void init() {
		timeout = 30000;
	}

	public void post(final String url, final RequestParams2 params, final JsonResponseHandler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int status = 0;
				String body = null;
				Exception error = null;
				try {
					HttpURLConnection conn = open(url);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					if (params.files.isEmpty()) {
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
						OutputStream out = conn.getOutputStream();
						out.write(form(params.params).getBytes("UTF-8"));
						out.close();
					} else {
						writeMultipart(conn, params);
					}
					status = conn.getResponseCode();
					InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
					body = in == null ? "" : new String(readAll(in), "UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					error = e;
				}
				deliver(url, handler, status, body, error);
			}
		});
	}

	public void get(final String url, final BinaryResponseHandler handler) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				byte[] data = null;
				try {
					HttpURLConnection conn = open(url);
					String type = conn.getContentType();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK && allowed(handler.allowedTypes, type)) {
						data = readAll(conn.getInputStream());
					} else {
						Logger.error("HttpRequest2", url + " answered " + conn.getResponseCode() + " " + type);
					}
					conn.disconnect();
				} catch (Exception e) {
					Logger.error("HttpRequest2", url + " failed: " + e);
				}
				final byte[] result = data;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (result == null) {
							handler.onDownloadFailed();
						} else {
							handler.onDownloaded(result);
						}
					}
				});
			}
		});
	}

	private HttpURLConnection open(String url) throws IOException {
		Logger.debug("HttpRequest2", url);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		return conn;
	}

	private static boolean allowed(String[] types, String type) {
		for (String t : types) {
			if (t.equalsIgnoreCase(type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A 2xx reply whose body is a JSON object is a success; any other reply is a failure, with the
	 * JSON object the server sent when there is one.
	 */
	private static void deliver(final String url, final JsonResponseHandler handler, final int status,
			final String body, final Exception error) {
		JSONObject json = null;
		try {
			json = new JSONObject(body);
		} catch (Exception e) {
			// not JSON: handed on as text
		}
		final JSONObject reply = json;
		final boolean ok = error == null && status / 100 == 2 && json != null;
		final Throwable failure = error != null ? error : new IOException("HTTP " + status);
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (ok) {
					handler.onSuccess(status, reply);
				} else if (reply != null) {
					handler.onFailure(failure, reply);
				} else {
					Logger.error("HttpRequest2", url + " failed: " + failure);
					handler.onFailure(failure, body);
				}
			}
		});
	}

	private static String form(Map<String, String> params) throws IOException {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (s.length() > 0) {
				s.append('&');
			}
			s.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
		}
		return s.toString();
	}

	/** The fields as text parts, then each file as a part under its own name. */
	private static void writeMultipart(HttpURLConnection conn, RequestParams2 params) throws IOException {
		String boundary = UUID.randomUUID().toString();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		OutputStream out = conn.getOutputStream();
		for (Map.Entry<String, String> e : params.params.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
			out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		for (Map.Entry<String, java.io.File> e : params.files.entrySet()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(e.getValue());
			out.write(readAll(in));
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
