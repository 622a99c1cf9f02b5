/*
 * Gives each thread its own SimpleDateFormat for date-only text in yyyy-MM-dd form.
 */
package com.garsalia.frame.common;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

final class DateFormatHolder extends ThreadLocal<DateFormat> {
	
	@Override
	protected final DateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
