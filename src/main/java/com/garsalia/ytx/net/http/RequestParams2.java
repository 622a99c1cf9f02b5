package com.garsalia.ytx.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a RequestTask request, kept in the order they are put.
 */
public class RequestParams2 {
	final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		params.put(key, value);
	}
}
