package com.garsalia.ytx.net.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of a RequestTask or HttpRequest2 request, kept in the order they are put; files make
 * HttpRequest2 send the form as multipart.
 */
public class RequestParams2 {
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		params.put(key, value);
	}

	/** Sends the file as the part of this name; a file that is not there is refused. */
	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(String.valueOf(file));
		}
		files.put(key, file);
	}
}
