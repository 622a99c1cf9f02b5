package com.garsalia.frame.annotation;

/**
 * Thrown when an injected listener cannot reach its target or method.
 */
public class ViewException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ViewException(String message) {
		super(message);
	}
}
