// Stand-in for the xutils HTTP library, which is not served: a small working replacement with the
// members that the app calls. It sends each request through the served httpclient (a form, or a
// multipart body when a file is among the parameters) on a background thread and hands the answer
// to the request's callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

public class HttpUtils {
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	/** Answers to GET requests, by URL, with the time each was received. */
	private static final Map<String, Object[]> cache = new HashMap<String, Object[]>();

	private final int timeout;
	private long cacheExpiry;

	/** @param timeout the connect and read timeout in milliseconds */
	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	/** How long, in milliseconds, the answer to a GET request is kept and given again. */
	public void configCurrentHttpCacheExpiry(long expiry) {
		cacheExpiry = expiry;
	}

	public <T> void send(HttpRequest.HttpMethod method, final String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpRequest request = new HttpRequest(method, url, params);
		final String key = method == HttpRequest.HttpMethod.GET ? request.getURI().toString() : null;
		final long expiry = cacheExpiry;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				String body = null;
				HttpException error = null;
				Object[] kept;
				synchronized (cache) {
					kept = key == null ? null : cache.get(key);
				}
				if (kept != null && System.currentTimeMillis() - (Long) kept[1] < expiry) {
					body = (String) kept[0];
				} else {
					RequestConfig config = RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout)
							.build();
					// Only plain http is registered: httpclient's TLS socket factory can't load beside the
					// platform's own older org.apache.http classes.
					CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config)
							.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder
									.<ConnectionSocketFactory> create()
									.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
							.build();
					try {
						HttpResponse response = client.execute(request);
						int status = response.getStatusLine().getStatusCode();
						String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
						if (status < 300) {
							body = text;
							if (key != null) {
								synchronized (cache) {
									cache.put(key, new Object[] { body, System.currentTimeMillis() });
								}
							}
						} else {
							error = new HttpException(status, response.getStatusLine().getReasonPhrase());
						}
					} catch (IOException e) {
						error = new HttpException(e);
					} finally {
						try {
							client.close();
						} catch (IOException e) {
							// the answer is already read
						}
					}
				}
				final String result = body;
				final HttpException failure = error;
				mainHandler.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (failure == null) {
							callBack.onSuccess(new ResponseInfo<T>((T) result));
						} else {
							callBack.onFailure(failure, failure.getMessage());
						}
					}
				});
			}
		});
	}
}
