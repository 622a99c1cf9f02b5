// Part of the xutils stand-in (see com.lidroid.xutils.HttpUtils): the parameters of a request.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {
	private final List<NameValuePair> fields = new ArrayList<NameValuePair>();
	private final List<Object[]> files = new ArrayList<Object[]>();

	public void addBodyParameter(String name, String value) {
		fields.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		files.add(new Object[] { name, file });
	}

	/** The fields, for a GET request's query string. */
	public List<NameValuePair> getQueryFields() {
		return fields;
	}

	/** A form body, or a multipart body when a file is among the parameters. */
	public HttpEntity getEntity() {
		if (files.isEmpty()) {
			return new UrlEncodedFormEntity(fields, java.nio.charset.StandardCharsets.UTF_8);
		}
		MultipartEntityBuilder body = MultipartEntityBuilder.create().setMode(HttpMultipartMode.RFC6532);
		ContentType text = ContentType.create("text/plain", "UTF-8");
		for (NameValuePair field : fields) {
			body.addTextBody(field.getName(), field.getValue() == null ? "" : field.getValue(), text);
		}
		for (Object[] file : files) {
			File f = (File) file[1];
			body.addBinaryBody((String) file[0], f, ContentType.APPLICATION_OCTET_STREAM, f.getName());
		}
		return body.build();
	}
}
