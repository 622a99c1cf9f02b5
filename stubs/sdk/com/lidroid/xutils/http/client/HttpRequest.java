// Part of the xutils stand-in (see com.lidroid.xutils.HttpUtils): a request to send, built from
// its method, URL and parameters.
package com.lidroid.xutils.http.client;

import com.lidroid.xutils.http.RequestParams;

import java.net.URISyntaxException;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.utils.URIBuilder;

public class HttpRequest extends HttpEntityEnclosingRequestBase {
	public enum HttpMethod {
		GET, POST
	}

	private final HttpMethod method;

	public HttpRequest(HttpMethod method, String url, RequestParams params) {
		this.method = method;
		try {
			URIBuilder uri = new URIBuilder(url);
			if (method == HttpMethod.GET) {
				if (params != null) {
					uri.addParameters(params.getQueryFields());
				}
			} else if (params != null) {
				setEntity(params.getEntity());
			}
			setURI(uri.build());
		} catch (URISyntaxException e) {
			throw new IllegalArgumentException(url, e);
		}
	}

	@Override
	public String getMethod() {
		return method.name();
	}
}
