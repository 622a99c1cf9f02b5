package com.garsalia.ytx.prefs;

import android.util.Base64;

/**
 * Pictures sent as text: the server gives a head image as Base64.
 */
public final class ImageStringCodec {
	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
