package com.garsalia.ytx.prefs;

/** Times as the server gives them, "yyyy-MM-dd HH:mm:ss". */
public final class DateUtil {
	private DateUtil() {
	}

	/** Whether a time falls on the same day as now: a work can be revoked on the day it was sent. */
	public static boolean isInTime(String time, String now) {
		return time != null && now != null && time.length() >= 10 && now.length() >= 10
				&& time.regionMatches(0, now, 0, 10);
	}
}
