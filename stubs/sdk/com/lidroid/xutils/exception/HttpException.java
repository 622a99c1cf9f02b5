// Part of the xutils stand-in (see com.lidroid.xutils.HttpUtils): a request that got no answer, or
// an HTTP error status.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	/** The HTTP status, or 0 when no answer came. */
	public int getExceptionCode() {
		return exceptionCode;
	}
}
