package com.garsalia.frame.common;

import java.security.MessageDigest;

/**
 * MD5 of a text as 32 lower-case hex digits: the form in which passwords are sent and the names
 * of per-user files are made.
 */
public final class FileNameUtils {

	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
