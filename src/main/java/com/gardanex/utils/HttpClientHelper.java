/*
 * Sends a string body as an HTTP POST with an application/octet-stream content type and returns
 * the response body as one string, using either a plain HttpURLConnection or an HttpsURLConnection
 * with its own TLS context. Both methods follow the same flow: open the connection, set 10-second
 * connect and read timeouts, write the body, log the status, read the reply line by line, and
 * disconnect. Errors are printed rather than thrown, so callers get an empty or partial string
 * instead of an exception.
 */
package com.gardanex.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpClientHelper {
	
	/**
	 * 发送post请求，返回服务器响应的String字符串
	 * @param targetURL			服务器URL
	 * @param data				请求参数
	 * @return					服务器响应的String对象
	 */
	public static String postData(String targetURL, String data) {
		HttpURLConnection connection = null;
		// Collects the response; lines are appended without separators, so a body of "a\nb" comes
		// back as "ab".
		StringBuilder sb = new StringBuilder();
		try {
			URL url = new URL(targetURL);
			connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(1000 * 10);
			connection.setReadTimeout(1000 * 10);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");		
			// The body is encoded as UTF-8 and written to the output stream.
			connection.getOutputStream().write(data.getBytes("UTF-8"));
			// getResponseCode completes the request and reads the status; for a status of 400 or
			// above, getInputStream below throws IOException, which is caught and leaves the
			// result empty.
			Log.i("HTTP RESPONCE STATUS:",connection.getResponseCode()+"");
			InputStream is = connection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (MalformedURLException e) {
			// Any failure, including a bad URL or a timeout, is only printed; execution continues
			// and returns whatever was read so far.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// connection stays null only when the URL could not be parsed or opened, so disconnect
			// runs in every other case.
			if (connection!=null){
				connection.disconnect();
			}
		}
		return sb.toString();
	}
	
	/**
	 * 发送post请求，返回服务器响应的String字符串
	 * @param targetURL			服务器URL
	 * @param data				请求参数
	 * @return					服务器响应的String对象
	 */
	public static String postData4Https(String targetURL, String data) {
		HttpsURLConnection connection = null;
		StringBuilder sb = new StringBuilder();
		try {
			// A TLS context initialised with null key and trust managers uses the platform
			// defaults, so the server certificate is checked against the system trust store; its
			// socket factory is applied to this connection only.
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			// 使用系统默认的证书校验
			sslcontext.init(null, null, new SecureRandom());

			URL url = new URL(targetURL);
			connection = (HttpsURLConnection) url.openConnection();
			connection.setConnectTimeout(1000 * 10);
			connection.setReadTimeout(1000 * 10);
			connection.setSSLSocketFactory(sslcontext.getSocketFactory());
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			// Caching is turned off, so the response is fetched from the server rather than from a
			// cache.
			connection.setUseCaches(false);
			// The body is encoded with the platform default charset, while the response below is
			// still decoded as UTF-8.
			connection.getOutputStream().write(data.getBytes());
			Log.i("HTTP RESPONCE STATUS:",connection.getResponseCode()+"");
			InputStream is = connection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			connection.disconnect();
			
		} catch (NoSuchAlgorithmException e) {
			// A failure to create or initialise the TLS context is handled like a network error:
			// it is printed and an empty string is returned.
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection!=null){
				connection.disconnect();
			}
		}
		return sb.toString();
	}

}
