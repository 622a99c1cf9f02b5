package com.garsalia.ytx.net.http;

/**
 * Receives a file fetched by HttpRequest2.get: its bytes when the server sent one of the allowed
 * content types, else the failure.
 */
public abstract class BinaryResponseHandler {
	final String[] allowedTypes;

	public BinaryResponseHandler(String[] allowedTypes) {
		this.allowedTypes = allowedTypes;
	}

	public abstract void onDownloaded(byte[] data);

	public abstract void onDownloadFailed();
}
