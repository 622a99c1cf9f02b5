/*
 * Sends HTTP form posts synchronously and multipart uploads on a background thread. postForm
 * builds a GBK-encoded form request with Apache HttpClient and returns the response body as text,
 * or an empty string on any failure. uploadFiles hands its arguments to MultipartUploadTask, which
 * writes its outcome into resultCode and responseBody before calling the listener.
 */
package com.garsalia.frame.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.BaseNetListener;

public final class HttpHelper {
	/**
	 * Set to 1 after a successful upload and -1 after a failed one by MultipartUploadTask; shared
	 * by all callers and threads.
	 */
	public static int resultCode = 0;
	static String responseBody;

	public static String postForm(String url, List<NameValuePair> postParams) {
		HttpPost request = new HttpPost(url);
		String postResult = "";
		Logger.debug("HttpHelper", "post url=" + url);
		for (int i = 0; i < postParams.size(); i++) {
			NameValuePair p = postParams.get(i);
			Logger.debug("HttpHelper", "PARAMS"+" -> "+p.getName() + "=" + p.getValue());
		}
		try {
			// The GBK entity encoding matches the charset declared in the Content-Type header set
			// below.
			request.setEntity(new UrlEncodedFormEntity(postParams, "GBK"));
			HttpClient httpclient = new DefaultHttpClient();
			request.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=gbk");
			request.setHeader("Accept-Encoding", "gzip");
			HttpResponse response = httpclient.execute(request);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = response.getEntity();
				Logger.verbose("HTTP","--resut encoding value-="+entity.getContentEncoding()+"");
				// Decompresses only when the server's Content-Encoding mentions gzip, since asking
				// for gzip does not oblige the server to compress.
				if (entity.getContentEncoding() != null && entity.getContentEncoding().getValue() != null
						&& entity.getContentEncoding().getValue().contains("gzip")) {
					InputStream inputStream = entity.getContent();
					GZIPInputStream gzipStream = new GZIPInputStream(inputStream);
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(gzipStream));
					String line=null;
					StringBuffer strBuf=new StringBuffer();
					// readLine drops line breaks, so a multi-line gzip body comes back joined into
					// one line.
					while((line=bufferedReader.readLine())!=null ){
						strBuf.append(line);
					}
					postResult=strBuf.toString();
					Logger.verbose("HTTP","---gzip result str---\n"+postResult);
				} else {
					postResult = EntityUtils.toString(entity);
					Logger.verbose("HTTP","---result---\n"+postResult);
				}

			} else {
				// A non-200 status is logged and postResult stays empty.
				Logger.error("HTTP","Error Response:" + response.getStatusLine().toString());

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return postResult;
	}
	public static void uploadFiles(String url, Map<String, String> params,Map<String,File> files, BaseNetListener listener) {
		// Returns at once; the listener is called on the new thread, not on the caller's.
		new Thread(new MultipartUploadTask(url, params, files, listener)).start();
	}
}
