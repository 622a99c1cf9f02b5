package com.garsalia.ytx.prefs;

/**
 * 文件传输的超时: half a minute, and one second more for every 10 KB of the file.
 */
public final class TransferUtils {
	public static int getTimeoutForSize(int bytes) {
		return 30000 + bytes / 10;
	}
}
