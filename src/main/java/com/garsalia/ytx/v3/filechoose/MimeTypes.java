package com.garsalia.ytx.v3.filechoose;

import java.net.URLConnection;

/**
 * The MIME type of a file from its name, for handing it to an app that opens it; any type when the
 * name tells none.
 */
public final class MimeTypes {
	public String getMimeType(String path) {
		String type = URLConnection.guessContentTypeFromName(path);
		return type == null ? "*/*" : type;
	}
}
