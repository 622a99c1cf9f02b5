package com.garsalia.ytx.prefs;

import java.util.Calendar;

/**
 * Today's date in parts, the month counted from 1.
 */
public final class util {
	private util() {
	}

	public static int currentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	public static int currentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	public static int currentDay() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}
}
