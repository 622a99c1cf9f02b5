package com.garsalia.ytx.sign;

import android.util.Base64;

/**
 * Base64编解码
 */
final class ViewActionListener
{

	static byte[] decode(String str)
	{
		return Base64.decode(str, Base64.DEFAULT);
	}

	static String encode(byte[] data)
	{
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}
}
