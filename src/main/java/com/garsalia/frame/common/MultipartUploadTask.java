/*
 * Performs a multipart/form-data POST over HttpURLConnection on whatever thread runs it. It writes
 * each text parameter as its own part, then each file under field name "file" with the map key as
 * filename, then the closing boundary. It then stores the outcome in HttpHelper.resultCode and
 * responseBody and calls callback.onSuccess in every case, with a null body after a non-200 status
 * or any exception.
 */
package com.garsalia.frame.common;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class MultipartUploadTask implements Runnable {

	private final String url;
	private final Map files;
	private final Map params;
	private final BaseNetListener callback;
	
	MultipartUploadTask(String url, Map params, Map files, BaseNetListener callback) {
		this.url = url;
		this.params = params;
		this.files = files;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			// A random UUID boundary keeps the delimiter from plausibly appearing in the parameter
			// or file content.
			String BOUNDARY = UUID.randomUUID().toString();
			String PREFIX = "--", LINE_END = "\r\n";
			String CONTENT_TYPE = "multipart/form-data"; // 内容类型
			String CHARSET="UTF-8";
			URL httpurl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) httpurl
					.openConnection();
			conn.setReadTimeout(10 * 1000);
			conn.setConnectTimeout(10 * 1000);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式

			conn.setRequestProperty("connection", "close");
			conn.setRequestProperty("Charsert", "" + CHARSET);
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);
			// Sends a JSESSIONID cookie taken from PhoneCallHelper.lastAnswerNumber at the moment
			// the task runs.
			conn.setRequestProperty("Cookie", "JSESSIONID="
					+ PhoneCallHelper.lastAnswerNumber);

			StringBuilder strSubtitle = new StringBuilder();
			// Params must be non-null with String keys and values; a null map or a non-String
			// entry throws, which the catch below turns into a failure callback.
			Iterator it = params.entrySet().iterator();
			Map.Entry entity;
			while (it.hasNext()) {
				{
					entity = (Map.Entry) it.next();
					strSubtitle.append(PREFIX);
					strSubtitle.append(BOUNDARY); 
					strSubtitle.append(LINE_END);
					strSubtitle.append("Content-Disposition: form-data; name=\""
							+ (String) entity.getKey() + "\"" + LINE_END);
					strSubtitle.append("Content-Type: text/plain" + "; charset="
							+ CHARSET + LINE_END);
					strSubtitle.append("Content-Transfer-Encoding: " + "8bit"
							+ LINE_END);
					strSubtitle.append(LINE_END);
					strSubtitle.append((String) entity.getValue());
					strSubtitle.append(LINE_END);
				}
			}

			// Getting the output stream opens the connection, so all request headers must be set
			// before this line.
			DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
			outStream.write(strSubtitle.toString().getBytes());
			
			// With files null, only the params are sent before the closing boundary.
			if (files != null) {
				Map.Entry file;
				String fileName;
				StringBuilder sb;
				
				for (Iterator it2 = files.entrySet().iterator(); it2.hasNext();) {
					file = (Map.Entry) it2.next();
					fileName = "Content-Disposition: form-data; name=\"file\"; filename=\""
							+ (String) file.getKey() + "\"" + LINE_END;
					sb = new StringBuilder();
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINE_END);

					// 每个文件的字段名固定为 "file"，filename 取自 map 的 key
					sb.append(fileName);
					sb.append("Content-Type: application/octet-stream; charset="
							+ CHARSET + LINE_END);
					sb.append(LINE_END);
					outStream.write(sb.toString().getBytes());

					// Each map value must be a File; its bytes are copied in 1 KB chunks and
					// followed by CRLF before the next boundary.
					InputStream is = new FileInputStream((File) file.getValue());
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
					is.close();
					outStream.write(LINE_END.getBytes());
				}
			}

			// 请求结束标志
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
					.getBytes();
			outStream.write(end_data);
			outStream.flush();
			// 得到响应码
			int res = conn.getResponseCode();
			NetResponse response = null;
			if (res == 200) {
				InputStream in = conn.getInputStream();
				byte[] buffer = new byte[1024];
				int hasRead = 0;
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				while ((hasRead = in.read(buffer)) != -1) {
					byteArrayOutputStream.write(buffer, 0, hasRead);
				}
				// The whole body is buffered in memory and stored in the shared static field
				// before the callback reads it from there.
				HttpHelper.responseBody = new String(
						byteArrayOutputStream.toByteArray());
				HttpHelper.resultCode = 1;
				response = new NetResponse();
				response.body = HttpHelper.responseBody;
				callback.onSuccess(response);
				byteArrayOutputStream.close();
			} else {
				HttpHelper.resultCode = -1;
				HttpHelper.responseBody = null;
				response = new NetResponse();
				response.body = HttpHelper.responseBody;
				callback.onSuccess(response);
			}
			outStream.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			HttpHelper.resultCode = -1;
			HttpHelper.responseBody = null;
			NetResponse response = new NetResponse();
			response.body = HttpHelper.responseBody;
			callback.onSuccess(response);
		}

	}

}
